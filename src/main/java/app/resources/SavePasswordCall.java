/*
 * Holds integer identifiers as public static final fields, grouped into eleven nested holder
 * classes from AnimatorRes to StyleableRes, for other code to read as static constants. There are
 * no methods: each holder declares only fields and a private empty constructor, and the outer
 * class cannot be created either. The scalar fields are compile-time constants, so Java copies
 * their values into every class compiled against them, and a changed value needs those classes
 * recompiled. The StyleableRes arrays are instead real objects, built once when that class
 * initialises. They repeat AttrRes values as literals rather than referring to those fields.
 */
package app.resources;

/**
 * It is final with a private constructor and has no members of its own besides the nested holders,
 * so it acts only as a namespace for them.
 */
public final class SavePasswordCall
{

    /**
     * The two values are consecutive, animator1 and then animator2 one above it; like every holder
     * here, it has no state beyond its constants.
     */
    public static final class AnimatorRes
    {
        public static final int animator1 = 2130903041;
        public static final int animator2 = 2130903042;
        /**
         * Private, so code outside SavePasswordCall cannot create a holder and must read the
         * static fields directly.
         */
        private AnimatorRes()
        {
        }
    }

    /**
     * The 45 values fill 2130968769 to 2130968813 with no gaps and no repeats, but not in field
     * order: attr1 to attr19 hold the top 19 values and attr20 to attr45 the bottom 26.
     */
    public static final class AttrRes
    {
        /**
         * attr1 is 2130968795, the value right after attr45's 2130968794, so the two runs meet
         * without overlapping.
         */
        public static final int attr1 = 2130968795;
        public static final int attr2 = 2130968796;
        public static final int attr3 = 2130968797;
        public static final int attr4 = 2130968798;
        public static final int attr5 = 2130968799;
        public static final int attr6 = 2130968800;
        public static final int attr7 = 2130968801;
        public static final int attr8 = 2130968802;
        public static final int attr9 = 2130968803;
        public static final int attr10 = 2130968804;
        public static final int attr11 = 2130968805;
        public static final int attr12 = 2130968806;
        public static final int attr13 = 2130968807;
        public static final int attr14 = 2130968808;
        public static final int attr15 = 2130968809;
        public static final int attr16 = 2130968810;
        public static final int attr17 = 2130968811;
        public static final int attr18 = 2130968812;
        public static final int attr19 = 2130968813;
        /**
         * attr20 restarts at the bottom of the range, 44 below attr19's 2130968813, and each field
         * after it adds one, up to attr45.
         */
        public static final int attr20 = 2130968769;
        public static final int attr21 = 2130968770;
        public static final int attr22 = 2130968771;
        public static final int attr23 = 2130968772;
        public static final int attr24 = 2130968773;
        public static final int attr25 = 2130968774;
        public static final int attr26 = 2130968775;
        public static final int attr27 = 2130968776;
        public static final int attr28 = 2130968777;
        public static final int attr29 = 2130968778;
        public static final int attr30 = 2130968779;
        public static final int attr31 = 2130968780;
        public static final int attr32 = 2130968781;
        public static final int attr33 = 2130968782;
        public static final int attr34 = 2130968783;
        public static final int attr35 = 2130968784;
        public static final int attr36 = 2130968785;
        public static final int attr37 = 2130968786;
        public static final int attr38 = 2130968787;
        public static final int attr39 = 2130968788;
        public static final int attr40 = 2130968789;
        public static final int attr41 = 2130968790;
        public static final int attr42 = 2130968791;
        public static final int attr43 = 2130968792;
        public static final int attr44 = 2130968793;
        public static final int attr45 = 2130968794;
        private AttrRes()
        {
        }
    }

    /**
     * Twenty-one consecutive values, from color1 = 2131099708 through color21 = 2131099728, each
     * one above the previous.
     */
    public static final class ColorRes
    {
        public static final int color1 = 2131099708;
        public static final int color2 = 2131099709;
        public static final int color3 = 2131099710;
        public static final int color4 = 2131099711;
        public static final int color5 = 2131099712;
        public static final int color6 = 2131099713;
        public static final int color7 = 2131099714;
        public static final int color8 = 2131099715;
        public static final int color9 = 2131099716;
        public static final int color10 = 2131099717;
        public static final int color11 = 2131099718;
        public static final int color12 = 2131099719;
        public static final int color13 = 2131099720;
        public static final int color14 = 2131099721;
        public static final int color15 = 2131099722;
        public static final int color16 = 2131099723;
        public static final int color17 = 2131099724;
        public static final int color18 = 2131099725;
        public static final int color19 = 2131099726;
        public static final int color20 = 2131099727;
        public static final int color21 = 2131099728;
        private ColorRes()
        {
        }
    }

    /**
     * Thirty-six consecutive values in field order, so dimenN equals 2131165273 plus N; for
     * example dimen36 = 2131165273 + 36 = 2131165309.
     */
    public static final class DimenRes
    {
        public static final int dimen1 = 2131165274;
        public static final int dimen2 = 2131165275;
        public static final int dimen3 = 2131165276;
        public static final int dimen4 = 2131165277;
        public static final int dimen5 = 2131165278;
        public static final int dimen6 = 2131165279;
        public static final int dimen7 = 2131165280;
        public static final int dimen8 = 2131165281;
        public static final int dimen9 = 2131165282;
        public static final int dimen10 = 2131165283;
        public static final int dimen11 = 2131165284;
        public static final int dimen12 = 2131165285;
        public static final int dimen13 = 2131165286;
        public static final int dimen14 = 2131165287;
        public static final int dimen15 = 2131165288;
        public static final int dimen16 = 2131165289;
        public static final int dimen17 = 2131165290;
        public static final int dimen18 = 2131165291;
        public static final int dimen19 = 2131165292;
        public static final int dimen20 = 2131165293;
        public static final int dimen21 = 2131165294;
        public static final int dimen22 = 2131165295;
        public static final int dimen23 = 2131165296;
        public static final int dimen24 = 2131165297;
        public static final int dimen25 = 2131165298;
        public static final int dimen26 = 2131165299;
        public static final int dimen27 = 2131165300;
        public static final int dimen28 = 2131165301;
        public static final int dimen29 = 2131165302;
        public static final int dimen30 = 2131165303;
        public static final int dimen31 = 2131165304;
        public static final int dimen32 = 2131165305;
        public static final int dimen33 = 2131165306;
        public static final int dimen34 = 2131165307;
        public static final int dimen35 = 2131165308;
        public static final int dimen36 = 2131165309;
        private DimenRes()
        {
        }
    }

    /**
     * The 92 values come from two separate bands that the fields interleave. The low band lies
     * between 2131230839 and 2131230894, with 2131230871 to 2131230874 and 2131230879 absent. The
     * high band fills 2131231562 to 2131231602 without gaps.
     */
    public static final class DrawableRes
    {
        /**
         * From drawable1 to drawable28, odd fields step through the low band and even fields
         * through the high band; for example drawable1 = 2131230865 pairs with drawable2 =
         * 2131231589.
         */
        public static final int drawable1 = 2131230865;
        public static final int drawable2 = 2131231589;
        public static final int drawable3 = 2131230866;
        public static final int drawable4 = 2131231590;
        public static final int drawable5 = 2131230867;
        public static final int drawable6 = 2131231591;
        public static final int drawable7 = 2131230868;
        public static final int drawable8 = 2131231592;
        public static final int drawable9 = 2131230869;
        public static final int drawable10 = 2131231593;
        public static final int drawable11 = 2131230870;
        public static final int drawable12 = 2131231594;
        /**
         * drawable13 jumps from 2131230870 to 2131230875 and drawable21 skips 2131230879, so
         * low-band values cannot be worked out from the field number.
         */
        public static final int drawable13 = 2131230875;
        public static final int drawable14 = 2131231595;
        public static final int drawable15 = 2131230876;
        public static final int drawable16 = 2131231596;
        public static final int drawable17 = 2131230877;
        public static final int drawable18 = 2131231597;
        public static final int drawable19 = 2131230878;
        public static final int drawable20 = 2131231598;
        public static final int drawable21 = 2131230880;
        public static final int drawable22 = 2131231599;
        public static final int drawable23 = 2131230881;
        public static final int drawable24 = 2131231600;
        public static final int drawable25 = 2131230882;
        public static final int drawable26 = 2131231601;
        public static final int drawable27 = 2131230883;
        public static final int drawable28 = 2131231602;
        /**
         * drawable29 to drawable39 leave the alternation and take eleven consecutive low-band
         * values, 2131230884 to 2131230894.
         */
        public static final int drawable29 = 2131230884;
        public static final int drawable30 = 2131230885;
        public static final int drawable31 = 2131230886;
        public static final int drawable32 = 2131230887;
        public static final int drawable33 = 2131230888;
        public static final int drawable34 = 2131230889;
        public static final int drawable35 = 2131230890;
        public static final int drawable36 = 2131230891;
        public static final int drawable37 = 2131230892;
        public static final int drawable38 = 2131230893;
        public static final int drawable39 = 2131230894;
        /**
         * From here the alternation resumes with the roles swapped: even fields drawable40 to
         * drawable92 climb the high band from 2131231562, and odd fields drawable41 to drawable91
         * climb the low band from 2131230839.
         */
        public static final int drawable40 = 2131231562;
        public static final int drawable41 = 2131230839;
        public static final int drawable42 = 2131231563;
        public static final int drawable43 = 2131230840;
        public static final int drawable44 = 2131231564;
        public static final int drawable45 = 2131230841;
        public static final int drawable46 = 2131231565;
        public static final int drawable47 = 2131230842;
        public static final int drawable48 = 2131231566;
        public static final int drawable49 = 2131230843;
        public static final int drawable50 = 2131231567;
        public static final int drawable51 = 2131230844;
        public static final int drawable52 = 2131231568;
        public static final int drawable53 = 2131230845;
        public static final int drawable54 = 2131231569;
        public static final int drawable55 = 2131230846;
        public static final int drawable56 = 2131231570;
        public static final int drawable57 = 2131230847;
        public static final int drawable58 = 2131231571;
        public static final int drawable59 = 2131230848;
        public static final int drawable60 = 2131231572;
        public static final int drawable61 = 2131230849;
        public static final int drawable62 = 2131231573;
        public static final int drawable63 = 2131230850;
        public static final int drawable64 = 2131231574;
        public static final int drawable65 = 2131230851;
        public static final int drawable66 = 2131231575;
        public static final int drawable67 = 2131230852;
        public static final int drawable68 = 2131231576;
        public static final int drawable69 = 2131230853;
        public static final int drawable70 = 2131231577;
        public static final int drawable71 = 2131230854;
        public static final int drawable72 = 2131231578;
        public static final int drawable73 = 2131230855;
        public static final int drawable74 = 2131231579;
        public static final int drawable75 = 2131230856;
        public static final int drawable76 = 2131231580;
        public static final int drawable77 = 2131230857;
        public static final int drawable78 = 2131231581;
        public static final int drawable79 = 2131230858;
        public static final int drawable80 = 2131231582;
        public static final int drawable81 = 2131230859;
        public static final int drawable82 = 2131231583;
        public static final int drawable83 = 2131230860;
        public static final int drawable84 = 2131231584;
        public static final int drawable85 = 2131230861;
        public static final int drawable86 = 2131231585;
        public static final int drawable87 = 2131230862;
        public static final int drawable88 = 2131231586;
        public static final int drawable89 = 2131230863;
        public static final int drawable90 = 2131231587;
        public static final int drawable91 = 2131230864;
        /**
         * drawable92 = 2131231588 sits one below drawable2's 2131231589, so the high band runs
         * unbroken across both halves of the list.
         */
        public static final int drawable92 = 2131231588;
        private DrawableRes()
        {
        }
    }

    /**
     * The 58 values do not follow field order and have uneven gaps, so no id can be worked out
     * from its neighbours.
     */
    public static final class IdRes
    {
        /**
         * id1 to id26 rise from 2131362080 to 2131363632 in uneven steps, such as 2131362084 to
         * 2131362091.
         */
        public static final int id1 = 2131362080;
        public static final int id2 = 2131362081;
        public static final int id3 = 2131362082;
        public static final int id4 = 2131362084;
        public static final int id5 = 2131362091;
        public static final int id6 = 2131362178;
        public static final int id7 = 2131362183;
        public static final int id8 = 2131362214;
        public static final int id9 = 2131362305;
        public static final int id10 = 2131362306;
        public static final int id11 = 2131362367;
        public static final int id12 = 2131362481;
        public static final int id13 = 2131362541;
        public static final int id14 = 2131362542;
        public static final int id15 = 2131362543;
        public static final int id16 = 2131362545;
        public static final int id17 = 2131363424;
        public static final int id18 = 2131363438;
        public static final int id19 = 2131363522;
        public static final int id20 = 2131363523;
        public static final int id21 = 2131363577;
        public static final int id22 = 2131363578;
        public static final int id23 = 2131363585;
        public static final int id24 = 2131363603;
        public static final int id25 = 2131363611;
        public static final int id26 = 2131363632;
        /**
         * id27 to id39 alternate between two runs. Odd fields form a low run that starts at
         * 2131361918 and goes up by one. Even fields form a high run that starts at 2131363638 and
         * goes up unevenly.
         */
        public static final int id27 = 2131361918;
        public static final int id28 = 2131363638;
        public static final int id29 = 2131361919;
        public static final int id30 = 2131363645;
        public static final int id31 = 2131361920;
        public static final int id32 = 2131363667;
        public static final int id33 = 2131361921;
        public static final int id34 = 2131363670;
        public static final int id35 = 2131361922;
        public static final int id36 = 2131363672;
        public static final int id37 = 2131361923;
        public static final int id38 = 2131363673;
        public static final int id39 = 2131361924;
        /**
         * id40 to id58 rise again from 2131361962 and end with nine consecutive values, 2131362066
         * to 2131362074, in id50 to id58.
         */
        public static final int id40 = 2131361962;
        public static final int id41 = 2131361986;
        public static final int id42 = 2131361987;
        public static final int id43 = 2131362013;
        public static final int id44 = 2131362040;
        public static final int id45 = 2131362042;
        public static final int id46 = 2131362043;
        public static final int id47 = 2131362044;
        public static final int id48 = 2131362045;
        public static final int id49 = 2131362051;
        public static final int id50 = 2131362066;
        public static final int id51 = 2131362067;
        public static final int id52 = 2131362068;
        public static final int id53 = 2131362069;
        public static final int id54 = 2131362070;
        public static final int id55 = 2131362071;
        public static final int id56 = 2131362072;
        public static final int id57 = 2131362073;
        public static final int id58 = 2131362074;
        private IdRes()
        {
        }
    }

    /**
     * Six consecutive values, 2131558435 to 2131558440, in field order.
     */
    public static final class LayoutRes
    {
        public static final int layout1 = 2131558435;
        public static final int layout2 = 2131558436;
        public static final int layout3 = 2131558437;
        public static final int layout4 = 2131558438;
        public static final int layout5 = 2131558439;
        public static final int layout6 = 2131558440;
        private LayoutRes()
        {
        }
    }

    public static final class MenuRes
    {
        /**
         * This is the only entry in MenuRes.
         */
        public static final int menu1 = 2131427333;
        private MenuRes()
        {
        }
    }

    /**
     * The forty values have gaps. string15 to string36 cover 2131886117 to 2131886139 except
     * 2131886123, string37 to string40 cover 2131886144 to 2131886147, and string1 to string14
     * cover 2131886148 to 2131886161.
     */
    public static final class StringRes
    {
        /**
         * string1 starts the highest run, so numeric order and field order differ; string14 =
         * 2131886161 is the largest value here.
         */
        public static final int string1 = 2131886148;
        public static final int string2 = 2131886149;
        public static final int string3 = 2131886150;
        public static final int string4 = 2131886151;
        public static final int string5 = 2131886152;
        public static final int string6 = 2131886153;
        public static final int string7 = 2131886154;
        public static final int string8 = 2131886155;
        public static final int string9 = 2131886156;
        public static final int string10 = 2131886157;
        public static final int string11 = 2131886158;
        public static final int string12 = 2131886159;
        public static final int string13 = 2131886160;
        public static final int string14 = 2131886161;
        public static final int string15 = 2131886117;
        public static final int string16 = 2131886118;
        public static final int string17 = 2131886119;
        public static final int string18 = 2131886120;
        public static final int string19 = 2131886121;
        public static final int string20 = 2131886122;
        /**
         * string21 is 2131886124, two above string20; this is the one skipped step in the run.
         */
        public static final int string21 = 2131886124;
        public static final int string22 = 2131886125;
        public static final int string23 = 2131886126;
        public static final int string24 = 2131886127;
        public static final int string25 = 2131886128;
        public static final int string26 = 2131886129;
        public static final int string27 = 2131886130;
        public static final int string28 = 2131886131;
        public static final int string29 = 2131886132;
        public static final int string30 = 2131886133;
        public static final int string31 = 2131886134;
        public static final int string32 = 2131886135;
        public static final int string33 = 2131886136;
        public static final int string34 = 2131886137;
        public static final int string35 = 2131886138;
        public static final int string36 = 2131886139;
        /**
         * string37 resumes at 2131886144, so this holder uses none of 2131886140 to 2131886143,
         * and its run ends one below string1.
         */
        public static final int string37 = 2131886144;
        public static final int string38 = 2131886145;
        public static final int string39 = 2131886146;
        public static final int string40 = 2131886147;
        private StringRes()
        {
        }
    }

    /**
     * The ten values form two runs: style1 to style4 are 2131951897 to 2131951901 without
     * 2131951900, and style5 to style10 are 2131952367 to 2131952372.
     */
    public static final class StyleRes
    {
        public static final int style1 = 2131951897;
        public static final int style2 = 2131951898;
        public static final int style3 = 2131951899;
        public static final int style4 = 2131951901;
        public static final int style5 = 2131952367;
        public static final int style6 = 2131952368;
        public static final int style7 = 2131952369;
        public static final int style8 = 2131952370;
        public static final int style9 = 2131952371;
        public static final int style10 = 2131952372;
        private StyleRes()
        {
        }
    }

    /**
     * Holds four int arrays, whose entries all equal AttrRes values, and plain int fields with
     * small non-negative numbers. Each array is sorted strictly ascending, and no array repeats an
     * entry.
     */
    public static final class StyleableRes
    {
        /**
         * Each of the 27 entries is a literal copy of one AttrRes value; for example 2130968769 is
         * attr20 and 2130968797 is attr3. Changing an AttrRes field does not change this array.
         */
        public static final int styleable1[] = {
            2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968779, 
            2130968782, 2130968783, 2130968784, 2130968785, 2130968789, 2130968794, 2130968797, 2130968798, 
            2130968799, 2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 
            2130968809, 2130968810, 2130968811
        };
        /**
         * styleable2 to styleable28 count 0 to 26 in steps of one, which is exactly the range of
         * positions that styleable1's 27 entries occupy.
         */
        public static final int styleable2 = 0;
        public static final int styleable3 = 1;
        public static final int styleable4 = 2;
        public static final int styleable5 = 3;
        public static final int styleable6 = 4;
        public static final int styleable7 = 5;
        public static final int styleable8 = 6;
        public static final int styleable9 = 7;
        public static final int styleable10 = 8;
        public static final int styleable11 = 9;
        public static final int styleable12 = 10;
        public static final int styleable13 = 11;
        public static final int styleable14 = 12;
        public static final int styleable15 = 13;
        public static final int styleable16 = 14;
        public static final int styleable17 = 15;
        public static final int styleable18 = 16;
        public static final int styleable19 = 17;
        public static final int styleable20 = 18;
        public static final int styleable21 = 19;
        public static final int styleable22 = 20;
        public static final int styleable23 = 21;
        public static final int styleable24 = 22;
        public static final int styleable25 = 23;
        public static final int styleable26 = 24;
        public static final int styleable27 = 25;
        public static final int styleable28 = 26;
        /**
         * styleable29 to styleable34 restart at 0 and reach 5, giving six values, the same number
         * as the six entries of styleable64.
         */
        public static final int styleable29 = 0;
        public static final int styleable30 = 1;
        public static final int styleable31 = 2;
        public static final int styleable32 = 3;
        public static final int styleable33 = 4;
        public static final int styleable34 = 5;
        /**
         * styleable35 to styleable51 restart at 0 and hold 0 to 4, then jump to 8 and climb to 19,
         * so 5, 6 and 7 are absent from this run.
         */
        public static final int styleable35 = 0;
        public static final int styleable36 = 1;
        public static final int styleable37 = 2;
        public static final int styleable38 = 3;
        public static final int styleable39 = 4;
        public static final int styleable40 = 8;
        public static final int styleable41 = 9;
        public static final int styleable42 = 10;
        public static final int styleable43 = 11;
        public static final int styleable44 = 12;
        public static final int styleable45 = 13;
        public static final int styleable46 = 14;
        public static final int styleable47 = 15;
        public static final int styleable48 = 16;
        public static final int styleable49 = 17;
        public static final int styleable50 = 18;
        public static final int styleable51 = 19;
        /**
         * styleable52 to styleable54 restart at 0 and run 0, 1, 2.
         */
        public static final int styleable52 = 0;
        public static final int styleable53 = 1;
        public static final int styleable54 = 2;
        /**
         * styleable55 to styleable57 then jump to 5, 6 and 7, exactly the numbers the styleable35
         * run skipped.
         */
        public static final int styleable55 = 5;
        public static final int styleable56 = 6;
        public static final int styleable57 = 7;
        /**
         * The six ascending entries equal attr28, attr29, attr31, attr32, attr39 and attr19, in
         * that order.
         */
        public static final int styleable64[] = {
            2130968777, 2130968778, 2130968780, 2130968781, 2130968788, 2130968813
        };
        /**
         * The twenty ascending entries are all AttrRes values, from attr27 = 2130968776 up to
         * attr19 = 2130968813. This array shares 2130968813 with styleable64 and several values
         * with styleable1, each stored as its own literal.
         */
        public static final int styleable65[] = {
            2130968776, 2130968779, 2130968782, 2130968783, 2130968789, 2130968791, 2130968792, 2130968793, 
            2130968795, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968808, 2130968809, 
            2130968810, 2130968811, 2130968812, 2130968813
        };
        /**
         * The three ascending entries equal attr37, attr41 and attr2.
         */
        public static final int styleable66[] = {
            2130968786, 2130968790, 2130968796
        };

        /**
         * StyleableRes has no instance state; its arrays are created once, when the class is
         * initialised.
         */
        private StyleableRes()
        {
        }

    }


    /**
     * Nothing in the class calls this private constructor, so no other class can create a
     * SavePasswordCall.
     */
    private SavePasswordCall()
    {
    }
}
