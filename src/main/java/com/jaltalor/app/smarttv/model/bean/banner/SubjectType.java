/*
 * Contract exposing an int subject type, implemented by CardBean and ChipImageBean.
 */
package com.jaltalor.app.smarttv.model.bean.banner;

/**
 * 专辑/音频类型
 */
public interface SubjectType {
    int getSubjectType();
}
