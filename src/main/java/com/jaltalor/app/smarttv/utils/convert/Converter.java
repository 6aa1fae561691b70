/*
 * Generic mapping of a single item from an input type to an output type, used by ListMapper.
 */
package com.jaltalor.app.smarttv.utils.convert;

/**
 * 类型转化
 */
public interface Converter<In, Out> {
    Out convert(In item);
}
