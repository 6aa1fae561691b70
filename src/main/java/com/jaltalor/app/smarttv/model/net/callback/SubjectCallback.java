/*
 * Delivers a subject entity, answered with a boolean, a list of items of type T, or an error
 * message.
 */
package com.jaltalor.app.smarttv.model.net.callback;

import com.jaltalor.app.smarttv.model.bean.banner.GetSubject;

import java.util.List;

public interface SubjectCallback<T> {
    boolean onEntity(GetSubject.Entity entity);

    void onItems(List<T> items);

    void onFailure(String error);
}
