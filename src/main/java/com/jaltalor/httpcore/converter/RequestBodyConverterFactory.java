package com.jaltalor.httpcore.converter;

import com.jaltalor.httpcore.Converter;

/**
 * Converts request bodies, which no service method here declares, so it adds no response
 * converter: the bodies go on to the converters after it.
 */
public class RequestBodyConverterFactory extends Converter.Factory {
}
