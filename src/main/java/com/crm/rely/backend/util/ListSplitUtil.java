package com.crm.rely.backend.util;

import com.google.common.collect.Lists;

import java.util.List;

public class ListSplitUtil {
    /**
     * Batch size used when no size is given.
     */
    private static final int DEFAULT_SIZE = 100;

    public static <T> List<List<T>> split(List<T> list) {
        return split(list, DEFAULT_SIZE);
    }

    /**
     * the list cut into consecutive sublists of at most size elements
     */
    public static <T> List<List<T>> split(List<T> list, int size) {
        // Guava returns views of the list; the last part may be shorter, and a size below 1
        // throws.
        return Lists.partition(list, size);
    }
}
