package com.ralsadex.manager;

/**
 * [Super class of the managers]<br>
 */
public abstract class BaseManager {

}
