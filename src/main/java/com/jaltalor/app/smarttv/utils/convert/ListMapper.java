/*
 * Maps each item of a list through a Converter into a new ArrayList.
 */
package com.jaltalor.app.smarttv.utils.convert;

import java.util.ArrayList;
import java.util.List;

public class ListMapper {
    public static <In, Out> ArrayList<Out> convertList(Converter<In, Out> converter, List<In> inList) {
        // A null argument returns null rather than an empty list. Null outputs from the converter
        // are dropped, so the result can be shorter than the input.
        if (inList == null || converter == null) {
            return null;
        }
        ArrayList<Out> outList = new ArrayList<>(inList.size());
        for (In in : inList) {
            Out out = converter.convert(in);
            if (out != null) {
                outList.add(out);
            }
        }
        return outList;
    }
}
