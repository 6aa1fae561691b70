/*
 * Declares SignalInfo, a model class with no fields or methods.
 */
package com.ralsadex.tosapi.model;

public class SignalInfo {
}
