/*
 * Base for paged view models; loadNextPage2 returns false unless overridden.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

/**
 * 分页2
 */
public abstract class PagingViewModel2 {
    public boolean loadNextPage2() {
        return false;
    }
}
