/*
 * Holds fixed int identifiers grouped by kind into three nested classes. Every class here has only
 * a private constructor, so none can be instantiated and the values are read only as static
 * constants.
 */
package com.google.android.gms.cast;

public final class f_2 {
    private f_2() {
    }

    public static final class a_2 {
        public static final int a = 2131230871;
        public static final int b = 2131230872;
        public static final int c = 2131230873;
        public static final int d = 2131230874;
        public static final int e = 2131230879;

        private a_2() {
        }
    }

    public static final class b_2 {
        public static final int a = 2131362083;

        private b_2() {
        }
    }

    public static final class c_2 {
        public static final int a = 2131886123;
        public static final int b = 2131886140;
        public static final int c = 2131886141;
        public static final int d = 2131886142;
        public static final int e = 2131886143;

        private c_2() {
        }
    }
}
