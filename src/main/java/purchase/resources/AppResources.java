/*
 * Groups int constants by resource kind into nested holders (attr, color, dimen, drawable, id,
 * integer, layout, string, style and styleable), each with a private constructor so nothing here
 * can be instantiated. Every group but styleable is a plain table of names and values. styleable
 * adds int arrays of attribute values plus index constants that point into them, so a value read
 * by position can be matched to an attr constant; several arrays hold exactly the numbers declared
 * in attr. Constants with initializers are compile-time constants that other classes copy in when
 * compiled, so changing one means recompiling its users.
 */
package purchase.resources;

public final class AppResources {
    /**
     * Private so the outer class serves only as a namespace; no code creates an instance.
     */
    private AppResources() {
    }

    /**
     * The run attr_7f0403d7 through attr_7f0403e8 has consecutive values 2130969559 to 2130969576,
     * the same eighteen numbers in the same order as styleable.attrs_7f0403e8.
     */
    public static final class attr {
        /**
         * Declared ahead of attr_7f0403d7, yet their values 2130969574 to 2130969576 finish that
         * run, so declaration order here says nothing about value order.
         */
        public static final int attr_7f0403e6 = 2130969574;
        public static final int attr_7f0403e7 = 2130969575;
        public static final int attr_7f0403e8 = 2130969576;
        /**
         * Value 2130969953 is the last entry of styleable.attrs_7f040561, reached with the index
         * attrs_7f040561_7f040561 = 9.
         */
        public static final int attr_7f040561 = 2130969953;
        /**
         * Value 2130968635 sits at position 3 of styleable.attrs_7f0402af, matching
         * attrs_7f0402af_7f04003b = 3.
         */
        public static final int attr_7f04003b = 2130968635;
        /**
         * Value 2130969150 sits at position 5 of styleable.attrs_7f040561, matching
         * attrs_7f040561_7f04023e = 5.
         */
        public static final int attr_7f04023e = 2130969150;
        /**
         * attr_7f040240 to attr_7f040245 (2130969152 to 2130969157) are the first six entries of
         * styleable.attrs_7f040246, at indexes 0 to 5.
         */
        public static final int attr_7f040240 = 2130969152;
        public static final int attr_7f040241 = 2130969153;
        public static final int attr_7f040242 = 2130969154;
        public static final int attr_7f040243 = 2130969155;
        public static final int attr_7f040244 = 2130969156;
        public static final int attr_7f040245 = 2130969157;
        /**
         * These three values, 2130969159 to 2130969161, fill positions 6 to 8 of
         * styleable.attrs_7f040561.
         */
        public static final int attr_7f040247 = 2130969159;
        public static final int attr_7f040248 = 2130969160;
        public static final int attr_7f040249 = 2130969161;
        public static final int attr_7f0403d7 = 2130969559;
        public static final int attr_7f0403d8 = 2130969560;
        public static final int attr_7f0403d9 = 2130969561;
        public static final int attr_7f0403da = 2130969562;
        public static final int attr_7f0403db = 2130969563;
        public static final int attr_7f0403dc = 2130969564;
        public static final int attr_7f0403dd = 2130969565;
        public static final int attr_7f0403de = 2130969566;
        public static final int attr_7f0403df = 2130969567;
        public static final int attr_7f0403e0 = 2130969568;
        public static final int attr_7f0403e1 = 2130969569;
        public static final int attr_7f0403e2 = 2130969570;
        public static final int attr_7f0403e3 = 2130969571;
        public static final int attr_7f0403e4 = 2130969572;
        public static final int attr_7f0403e5 = 2130969573;

        private attr() {
        }
    }

    /**
     * Four colors; 2131100358 and 2131100359 are adjacent, and none of the four appears in any
     * styleable array.
     */
    public static final class color {
        public static final int color_7f0602c6 = 2131100358;
        public static final int color_7f0602c7 = 2131100359;
        public static final int color_7f060314 = 2131100436;
        public static final int color_7f06031b = 2131100443;

        private color() {
        }
    }

    /**
     * Two consecutive runs: seven values from 2131165327 to 2131165333, then fifteen from
     * 2131165892 to 2131165906.
     */
    public static final class dimen {
        public static final int dimen_7f07008f = 2131165327;
        public static final int dimen_7f070090 = 2131165328;
        public static final int dimen_7f070091 = 2131165329;
        public static final int dimen_7f070092 = 2131165330;
        public static final int dimen_7f070093 = 2131165331;
        public static final int dimen_7f070094 = 2131165332;
        public static final int dimen_7f070095 = 2131165333;
        public static final int dimen_7f0702c4 = 2131165892;
        public static final int dimen_7f0702c5 = 2131165893;
        public static final int dimen_7f0702c6 = 2131165894;
        public static final int dimen_7f0702c7 = 2131165895;
        public static final int dimen_7f0702c8 = 2131165896;
        public static final int dimen_7f0702c9 = 2131165897;
        public static final int dimen_7f0702ca = 2131165898;
        public static final int dimen_7f0702cb = 2131165899;
        public static final int dimen_7f0702cc = 2131165900;
        public static final int dimen_7f0702cd = 2131165901;
        public static final int dimen_7f0702ce = 2131165902;
        public static final int dimen_7f0702cf = 2131165903;
        public static final int dimen_7f0702d0 = 2131165904;
        public static final int dimen_7f0702d1 = 2131165905;
        public static final int dimen_7f0702d2 = 2131165906;

        private dimen() {
        }
    }

    /**
     * Twelve drawables with consecutive values 2131231406 to 2131231417.
     */
    public static final class drawable {
        public static final int drawable_7f0802ae = 2131231406;
        public static final int drawable_7f0802af = 2131231407;
        public static final int drawable_7f0802b0 = 2131231408;
        public static final int drawable_7f0802b1 = 2131231409;
        public static final int drawable_7f0802b2 = 2131231410;
        public static final int drawable_7f0802b3 = 2131231411;
        public static final int drawable_7f0802b4 = 2131231412;
        public static final int drawable_7f0802b5 = 2131231413;
        public static final int drawable_7f0802b6 = 2131231414;
        public static final int drawable_7f0802b7 = 2131231415;
        public static final int drawable_7f0802b8 = 2131231416;
        public static final int drawable_7f0802b9 = 2131231417;

        private drawable() {
        }
    }

    /**
     * Forty-three ids declared out of value order; fields are looked up by name, so their order
     * has no effect.
     */
    public static final class id {
        public static final int id_7f0a039f = 2131362719;
        public static final int id_7f0a067a = 2131363450;
        public static final int id_7f0a067b = 2131363451;
        public static final int id_7f0a0692 = 2131363474;
        public static final int id_7f0a0693 = 2131363475;
        public static final int id_7f0a06dd = 2131363549;
        public static final int id_7f0a0716 = 2131363606;
        public static final int id_7f0a0726 = 2131363622;
        public static final int id_7f0a0727 = 2131363623;
        public static final int id_7f0a0728 = 2131363624;
        public static final int id_7f0a0730 = 2131363632;
        public static final int id_7f0a0731 = 2131363633;
        public static final int id_7f0a0748 = 2131363656;
        public static final int id_7f0a0749 = 2131363657;
        public static final int id_7f0a074d = 2131363661;
        public static final int id_7f0a07eb = 2131363819;
        public static final int id_7f0a0811 = 2131363857;
        public static final int id_7f0a0071 = 2131361905;
        public static final int id_7f0a0073 = 2131361907;
        public static final int id_7f0a0075 = 2131361909;
        public static final int id_7f0a007b = 2131361915;
        public static final int id_7f0a007c = 2131361916;
        public static final int id_7f0a00a9 = 2131361961;
        public static final int id_7f0a00b5 = 2131361973;
        public static final int id_7f0a00dc = 2131362012;
        public static final int id_7f0a0155 = 2131362133;
        public static final int id_7f0a0165 = 2131362149;
        public static final int id_7f0a01ec = 2131362284;
        public static final int id_7f0a0243 = 2131362371;
        public static final int id_7f0a025e = 2131362398;
        public static final int id_7f0a029f = 2131362463;
        public static final int id_7f0a02ad = 2131362477;
        public static final int id_7f0a02af = 2131362479;
        public static final int id_7f0a02bd = 2131362493;
        public static final int id_7f0a02c2 = 2131362498;
        public static final int id_7f0a02df = 2131362527;
        public static final int id_7f0a02e0 = 2131362528;
        public static final int id_7f0a0398 = 2131362712;
        public static final int id_7f0a0399 = 2131362713;
        public static final int id_7f0a039b = 2131362715;
        public static final int id_7f0a039c = 2131362716;
        public static final int id_7f0a039d = 2131362717;
        public static final int id_7f0a039e = 2131362718;

        private id() {
        }
    }

    public static final class integer {
        public static final int integer_7f0b0052 = 2131427410;

        private integer() {
        }
    }

    /**
     * Three adjacent pairs of layout values: 2131558582 and 583, 590 and 591, 595 and 596.
     */
    public static final class layout {
        public static final int layout_7f0d00b6 = 2131558582;
        public static final int layout_7f0d00b7 = 2131558583;
        public static final int layout_7f0d00be = 2131558590;
        public static final int layout_7f0d00bf = 2131558591;
        public static final int layout_7f0d00c3 = 2131558595;
        public static final int layout_7f0d00c4 = 2131558596;

        private layout() {
        }
    }

    public static final class string {
        public static final int string_7f120415 = 2131887125;

        private string() {
        }
    }

    /**
     * Seven styles; the first five lie between 2131952373 and 2131952381, and the last two are
     * adjacent.
     */
    public static final class style {
        public static final int style_7f1302f5 = 2131952373;
        public static final int style_7f1302f6 = 2131952374;
        public static final int style_7f1302f8 = 2131952376;
        public static final int style_7f1302fb = 2131952379;
        public static final int style_7f1302fd = 2131952381;
        public static final int style_7f130484 = 2131952772;
        public static final int style_7f130485 = 2131952773;

        private style() {
        }
    }

    // Attribute sets and the index of each attribute within its set.
    public static final class styleable {
        /**
         * Indexes 0 to 11 into attrs_01010513, one per entry; for example attrs_01010513_01010513
         * = 11 is the final slot, which holds 16844051.
         */
        public static final int attrs_01010513_0101019d = 0;
        public static final int attrs_01010513_0101019e = 1;
        public static final int attrs_01010513_010101a1 = 2;
        public static final int attrs_01010513_010101a2 = 3;
        public static final int attrs_01010513_010101a3 = 4;
        public static final int attrs_01010513_010101a4 = 5;
        public static final int attrs_01010513_01010201 = 6;
        public static final int attrs_01010513_0101020b = 7;
        public static final int attrs_01010513_01010510 = 8;
        public static final int attrs_01010513_01010511 = 9;
        public static final int attrs_01010513_01010512 = 10;
        public static final int attrs_01010513_01010513 = 11;
        /**
         * attrs_01010514 has two entries. Index 0 holds 16843173, the same value found at index 0
         * of attrs_7f0402af, and the index constants for that slot in both arrays end in the same
         * suffix, 010101a5.
         */
        public static final int attrs_01010514_010101a5 = 0;
        public static final int attrs_01010514_01010514 = 1;
        /**
         * Blank finals given their values 0 to 17 in the static block. Because they are not
         * constant expressions, other classes read them at run time and they cannot serve as
         * switch case labels.
         */
        public static final int attrs_7f0403e8_7f0403d7;
        public static final int attrs_7f0403e8_7f0403d8;
        public static final int attrs_7f0403e8_7f0403d9;
        public static final int attrs_7f0403e8_7f0403da;
        public static final int attrs_7f0403e8_7f0403db;
        public static final int attrs_7f0403e8_7f0403dc;
        public static final int attrs_7f0403e8_7f0403dd;
        public static final int attrs_7f0403e8_7f0403de;
        public static final int attrs_7f0403e8_7f0403df;
        public static final int attrs_7f0403e8_7f0403e0;
        public static final int attrs_7f0403e8_7f0403e1;
        /**
         * Declared among the attrs_7f0403e8 indexes only by position in the source; these index
         * the five entries of attrs_7f0402af, 0 to 4.
         */
        public static final int attrs_7f0402af_010101a5 = 0;
        public static final int attrs_7f0403e8_7f0403e2;
        public static final int attrs_7f0402af_0101031f = 1;
        public static final int attrs_7f0403e8_7f0403e3;
        public static final int attrs_7f0402af_01010647 = 2;
        public static final int attrs_7f0403e8_7f0403e4;
        public static final int attrs_7f0402af_7f04003b = 3;
        public static final int attrs_7f0403e8_7f0403e5;
        public static final int attrs_7f0402af_7f0402af = 4;
        public static final int attrs_7f0403e8_7f0403e6;
        public static final int attrs_7f0403e8_7f0403e7;
        /**
         * Indexes 0 to 6 over the seven entries of attrs_7f040246; for example index 0 selects
         * 2130969152, the value of attr_7f040240.
         */
        public static final int attrs_7f040246_7f040240 = 0;
        public static final int attrs_7f0403e8_7f0403e8;
        public static final int attrs_7f040246_7f040241 = 1;
        public static final int attrs_7f040246_7f040242 = 2;
        public static final int attrs_7f040246_7f040243 = 3;
        public static final int attrs_7f040246_7f040244 = 4;
        public static final int attrs_7f040246_7f040245 = 5;
        public static final int attrs_7f040246_7f040246 = 6;
        /**
         * Indexes 0 to 9 over attrs_7f040561; its first five indexes point at values not declared
         * in attr, and the rest point at attr constants.
         */
        public static final int attrs_7f040561_01010532 = 0;
        public static final int attrs_7f040561_01010533 = 1;
        public static final int attrs_7f040561_0101053f = 2;
        public static final int attrs_7f040561_0101056f = 3;
        public static final int attrs_7f040561_01010570 = 4;
        public static final int attrs_7f040561_7f04023e = 5;
        public static final int attrs_7f040561_7f040247 = 6;
        public static final int attrs_7f040561_7f040248 = 7;
        public static final int attrs_7f040561_7f040249 = 8;
        public static final int attrs_7f040561_7f040561 = 9;
        /**
         * Each array lists its values in ascending order and the index constants follow that
         * order, so inserting or reordering an entry shifts every later index and both must change
         * together.
         */
        public static final int[] attrs_7f0402af;
        public static final int[] attrs_7f040246;
        public static final int[] attrs_7f040561;
        public static final int[] attrs_01010513;
        public static final int[] attrs_01010514;
        public static final int[] attrs_7f0403e8;

        static {
            // Runs once when styleable is first initialized, before other code can read any of its
            // fields. For example attrs_7f0403e8_7f0403d7 = 0 selects 2130969559 (attr_7f0403d7),
            // and attrs_7f0403e8_7f0403e8 = 17 selects 2130969576 (attr_7f0403e8).
            attrs_7f0403e8_7f0403d7 = 0;
            attrs_7f0403e8_7f0403d8 = 1;
            attrs_7f0403e8_7f0403d9 = 2;
            attrs_7f0403e8_7f0403da = 3;
            attrs_7f0403e8_7f0403db = 4;
            attrs_7f0403e8_7f0403dc = 5;
            attrs_7f0403e8_7f0403dd = 6;
            attrs_7f0403e8_7f0403de = 7;
            attrs_7f0403e8_7f0403df = 8;
            attrs_7f0403e8_7f0403e0 = 9;
            attrs_7f0403e8_7f0403e1 = 10;
            attrs_7f0403e8_7f0403e2 = 11;
            attrs_7f0403e8_7f0403e3 = 12;
            attrs_7f0403e8_7f0403e4 = 13;
            attrs_7f0403e8_7f0403e5 = 14;
            attrs_7f0403e8_7f0403e6 = 15;
            attrs_7f0403e8_7f0403e7 = 16;
            attrs_7f0403e8_7f0403e8 = 17;
            // Five entries; position 3 holds 2130968635, the value of attr.attr_7f04003b, as
            // attrs_7f0402af_7f04003b = 3 expects.
            attrs_7f0402af = new int[]{16843173, 16843551, 16844359, 2130968635, 2130969263};
            // Seven entries; positions 0 to 5 are attr_7f040240 to attr_7f040245, and position 6
            // holds 2130969158.
            attrs_7f040246 = new int[]{2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158};
            // Ten entries, matching indexes 0 to 9; positions 5 to 9 hold attr_7f04023e,
            // attr_7f040247 to attr_7f040249 and attr_7f040561.
            attrs_7f040561 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969150, 2130969159, 2130969160,
                    2130969161, 2130969953};
            // Twelve entries, matching the twelve attrs_01010513_* indexes 0 to 11.
            attrs_01010513 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                    16844049, 16844050, 16844051};
            attrs_01010514 = new int[]{16843173, 16844052};
            // Eighteen entries, exactly the attr_7f0403d7 to attr_7f0403e8 run, in value order.
            attrs_7f0403e8 = new int[]{2130969559, 2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565,
                    2130969566, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573,
                    2130969574, 2130969575, 2130969576};
        }

        /**
         * Private like the other holders, so styleable is reached only through its static fields.
         */
        private styleable() {
        }
    }
}
