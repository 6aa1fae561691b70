package com.ralsadex.manager;

/**
 * [Interface that all the listeners shall inherit]<br>
 */
public interface Listener {

}
