/*
 * Defines a family of status values labelled "HciStatus": one nested singleton class per
 * predefined numeric code, plus an open class for any other code. Each nested class hands its code
 * to the StatusCode constructor through the HciStatus constructor, which also sets the category
 * text. getCategory is final, so every subclass reports the same label. The predefined codes are
 * 0–42, 44–48, 50, 52–62, 64–71 and 255; any other value is represented by HciStatusCustom.
 */
package app.bluetooth;

public abstract class HciStatus extends StatusCode {

    /**
     * Set in the constructor to one fixed text, so every instance, predefined or custom, carries
     * the same category.
     */
    public final String category;

    /**
     * The code goes to StatusCode unchanged; no range check happens here, so any int, including a
     * negative one, is accepted.
     */
    public HciStatus(int code, int reserved) {
        super(code);
        this.category = "HciStatus";
    }

    @Override
    public final String getCategory() {
        return this.category;
    }

    /**
     * The nested classes appear in text order of their codes (0, 1, 10–19, 2, 20–29, ...), so find
     * a code's class by name, not by position.
     */
    public static final class HciStatus0 extends HciStatus {

        /**
         * Built once, when this nested class is first initialised. The constructor is public, so
         * other objects with code 0 can also exist, and a reference comparison against INSTANCE
         * would not match them.
         */
        public static final HciStatus0 INSTANCE = new HciStatus0();

        public HciStatus0() {
            super(0, 0);
        }
    }

    /**
     * After 1 come 10 through 19, then 2; the same text ordering repeats for each leading digit.
     */
    public static final class HciStatus1 extends HciStatus {

        public static final HciStatus1 INSTANCE = new HciStatus1();

        public HciStatus1() {
            super(1, 0);
        }
    }

    public static final class HciStatus10 extends HciStatus {

        public static final HciStatus10 INSTANCE = new HciStatus10();

        public HciStatus10() {
            super(10, 0);
        }
    }

    public static final class HciStatus11 extends HciStatus {

        public static final HciStatus11 INSTANCE = new HciStatus11();

        public HciStatus11() {
            super(11, 0);
        }
    }

    public static final class HciStatus12 extends HciStatus {

        public static final HciStatus12 INSTANCE = new HciStatus12();

        public HciStatus12() {
            super(12, 0);
        }
    }

    public static final class HciStatus13 extends HciStatus {

        public static final HciStatus13 INSTANCE = new HciStatus13();

        public HciStatus13() {
            super(13, 0);
        }
    }

    public static final class HciStatus14 extends HciStatus {

        public static final HciStatus14 INSTANCE = new HciStatus14();

        public HciStatus14() {
            super(14, 0);
        }
    }

    public static final class HciStatus15 extends HciStatus {

        public static final HciStatus15 INSTANCE = new HciStatus15();

        public HciStatus15() {
            super(15, 0);
        }
    }

    public static final class HciStatus16 extends HciStatus {

        public static final HciStatus16 INSTANCE = new HciStatus16();

        public HciStatus16() {
            super(16, 0);
        }
    }

    public static final class HciStatus17 extends HciStatus {

        public static final HciStatus17 INSTANCE = new HciStatus17();

        public HciStatus17() {
            super(17, 0);
        }
    }

    public static final class HciStatus18 extends HciStatus {

        public static final HciStatus18 INSTANCE = new HciStatus18();

        public HciStatus18() {
            super(18, 0);
        }
    }

    public static final class HciStatus19 extends HciStatus {

        public static final HciStatus19 INSTANCE = new HciStatus19();

        public HciStatus19() {
            super(19, 0);
        }
    }

    /**
     * 2 begins the next text-ordered run, followed by 20 through 29.
     */
    public static final class HciStatus2 extends HciStatus {

        public static final HciStatus2 INSTANCE = new HciStatus2();

        public HciStatus2() {
            super(2, 0);
        }
    }

    public static final class HciStatus20 extends HciStatus {

        public static final HciStatus20 INSTANCE = new HciStatus20();

        public HciStatus20() {
            super(20, 0);
        }
    }

    public static final class HciStatus21 extends HciStatus {

        public static final HciStatus21 INSTANCE = new HciStatus21();

        public HciStatus21() {
            super(21, 0);
        }
    }

    public static final class HciStatus22 extends HciStatus {

        public static final HciStatus22 INSTANCE = new HciStatus22();

        public HciStatus22() {
            super(22, 0);
        }
    }

    public static final class HciStatus23 extends HciStatus {

        public static final HciStatus23 INSTANCE = new HciStatus23();

        public HciStatus23() {
            super(23, 0);
        }
    }

    public static final class HciStatus24 extends HciStatus {

        public static final HciStatus24 INSTANCE = new HciStatus24();

        public HciStatus24() {
            super(24, 0);
        }
    }

    public static final class HciStatus25 extends HciStatus {

        public static final HciStatus25 INSTANCE = new HciStatus25();

        public HciStatus25() {
            super(25, 0);
        }
    }

    public static final class HciStatus26 extends HciStatus {

        public static final HciStatus26 INSTANCE = new HciStatus26();

        public HciStatus26() {
            super(26, 0);
        }
    }

    public static final class HciStatus27 extends HciStatus {

        public static final HciStatus27 INSTANCE = new HciStatus27();

        public HciStatus27() {
            super(27, 0);
        }
    }

    public static final class HciStatus28 extends HciStatus {

        public static final HciStatus28 INSTANCE = new HciStatus28();

        public HciStatus28() {
            super(28, 0);
        }
    }

    public static final class HciStatus29 extends HciStatus {

        public static final HciStatus29 INSTANCE = new HciStatus29();

        public HciStatus29() {
            super(29, 0);
        }
    }

    /**
     * 3 is followed by 30 through 39.
     */
    public static final class HciStatus3 extends HciStatus {

        public static final HciStatus3 INSTANCE = new HciStatus3();

        public HciStatus3() {
            super(3, 0);
        }
    }

    public static final class HciStatus30 extends HciStatus {

        public static final HciStatus30 INSTANCE = new HciStatus30();

        public HciStatus30() {
            super(30, 0);
        }
    }

    public static final class HciStatus31 extends HciStatus {

        public static final HciStatus31 INSTANCE = new HciStatus31();

        public HciStatus31() {
            super(31, 0);
        }
    }

    public static final class HciStatus32 extends HciStatus {

        public static final HciStatus32 INSTANCE = new HciStatus32();

        public HciStatus32() {
            super(32, 0);
        }
    }

    public static final class HciStatus33 extends HciStatus {

        public static final HciStatus33 INSTANCE = new HciStatus33();

        public HciStatus33() {
            super(33, 0);
        }
    }

    public static final class HciStatus34 extends HciStatus {

        public static final HciStatus34 INSTANCE = new HciStatus34();

        public HciStatus34() {
            super(34, 0);
        }
    }

    public static final class HciStatus35 extends HciStatus {

        public static final HciStatus35 INSTANCE = new HciStatus35();

        public HciStatus35() {
            super(35, 0);
        }
    }

    public static final class HciStatus36 extends HciStatus {

        public static final HciStatus36 INSTANCE = new HciStatus36();

        public HciStatus36() {
            super(36, 0);
        }
    }

    public static final class HciStatus37 extends HciStatus {

        public static final HciStatus37 INSTANCE = new HciStatus37();

        public HciStatus37() {
            super(37, 0);
        }
    }

    public static final class HciStatus38 extends HciStatus {

        public static final HciStatus38 INSTANCE = new HciStatus38();

        public HciStatus38() {
            super(38, 0);
        }
    }

    public static final class HciStatus39 extends HciStatus {

        public static final HciStatus39 INSTANCE = new HciStatus39();

        public HciStatus39() {
            super(39, 0);
        }
    }

    /**
     * 4 is followed by 40, 41 and 42, the last codes before the gap at 43.
     */
    public static final class HciStatus4 extends HciStatus {

        public static final HciStatus4 INSTANCE = new HciStatus4();

        public HciStatus4() {
            super(4, 0);
        }
    }

    public static final class HciStatus40 extends HciStatus {

        public static final HciStatus40 INSTANCE = new HciStatus40();

        public HciStatus40() {
            super(40, 0);
        }
    }

    public static final class HciStatus41 extends HciStatus {

        public static final HciStatus41 INSTANCE = new HciStatus41();

        public HciStatus41() {
            super(41, 0);
        }
    }

    public static final class HciStatus42 extends HciStatus {

        public static final HciStatus42 INSTANCE = new HciStatus42();

        public HciStatus42() {
            super(42, 0);
        }
    }

    /**
     * No class exists for 43, so that code can only be expressed with HciStatusCustom; 44 resumes
     * the run, which ends at 48.
     */
    public static final class HciStatus44 extends HciStatus {

        public static final HciStatus44 INSTANCE = new HciStatus44();

        public HciStatus44() {
            super(44, 0);
        }
    }

    public static final class HciStatus45 extends HciStatus {

        public static final HciStatus45 INSTANCE = new HciStatus45();

        public HciStatus45() {
            super(45, 0);
        }
    }

    public static final class HciStatus46 extends HciStatus {

        public static final HciStatus46 INSTANCE = new HciStatus46();

        public HciStatus46() {
            super(46, 0);
        }
    }

    public static final class HciStatus47 extends HciStatus {

        public static final HciStatus47 INSTANCE = new HciStatus47();

        public HciStatus47() {
            super(47, 0);
        }
    }

    public static final class HciStatus48 extends HciStatus {

        public static final HciStatus48 INSTANCE = new HciStatus48();

        public HciStatus48() {
            super(48, 0);
        }
    }

    /**
     * 5 is followed by 50 and then 52 through 59.
     */
    public static final class HciStatus5 extends HciStatus {

        public static final HciStatus5 INSTANCE = new HciStatus5();

        public HciStatus5() {
            super(5, 0);
        }
    }

    /**
     * 50 follows 48 directly; 49 has no predefined class.
     */
    public static final class HciStatus50 extends HciStatus {

        public static final HciStatus50 INSTANCE = new HciStatus50();

        public HciStatus50() {
            super(50, 0);
        }
    }

    /**
     * 51 has no predefined class; 52 starts a run through 62.
     */
    public static final class HciStatus52 extends HciStatus {

        public static final HciStatus52 INSTANCE = new HciStatus52();

        public HciStatus52() {
            super(52, 0);
        }
    }

    public static final class HciStatus53 extends HciStatus {

        public static final HciStatus53 INSTANCE = new HciStatus53();

        public HciStatus53() {
            super(53, 0);
        }
    }

    public static final class HciStatus54 extends HciStatus {

        public static final HciStatus54 INSTANCE = new HciStatus54();

        public HciStatus54() {
            super(54, 0);
        }
    }

    public static final class HciStatus55 extends HciStatus {

        public static final HciStatus55 INSTANCE = new HciStatus55();

        public HciStatus55() {
            super(55, 0);
        }
    }

    public static final class HciStatus56 extends HciStatus {

        public static final HciStatus56 INSTANCE = new HciStatus56();

        public HciStatus56() {
            super(56, 0);
        }
    }

    public static final class HciStatus57 extends HciStatus {

        public static final HciStatus57 INSTANCE = new HciStatus57();

        public HciStatus57() {
            super(57, 0);
        }
    }

    public static final class HciStatus58 extends HciStatus {

        public static final HciStatus58 INSTANCE = new HciStatus58();

        public HciStatus58() {
            super(58, 0);
        }
    }

    public static final class HciStatus59 extends HciStatus {

        public static final HciStatus59 INSTANCE = new HciStatus59();

        public HciStatus59() {
            super(59, 0);
        }
    }

    /**
     * 6 is followed by 60, 61 and 62.
     */
    public static final class HciStatus6 extends HciStatus {

        public static final HciStatus6 INSTANCE = new HciStatus6();

        public HciStatus6() {
            super(6, 0);
        }
    }

    public static final class HciStatus60 extends HciStatus {

        public static final HciStatus60 INSTANCE = new HciStatus60();

        public HciStatus60() {
            super(60, 0);
        }
    }

    public static final class HciStatus61 extends HciStatus {

        public static final HciStatus61 INSTANCE = new HciStatus61();

        public HciStatus61() {
            super(61, 0);
        }
    }

    public static final class HciStatus62 extends HciStatus {

        public static final HciStatus62 INSTANCE = new HciStatus62();

        public HciStatus62() {
            super(62, 0);
        }
    }

    /**
     * 63 is skipped; 64 starts the last run, which ends at 71.
     */
    public static final class HciStatus64 extends HciStatus {

        public static final HciStatus64 INSTANCE = new HciStatus64();

        public HciStatus64() {
            super(64, 0);
        }
    }

    public static final class HciStatus65 extends HciStatus {

        public static final HciStatus65 INSTANCE = new HciStatus65();

        public HciStatus65() {
            super(65, 0);
        }
    }

    public static final class HciStatus66 extends HciStatus {

        public static final HciStatus66 INSTANCE = new HciStatus66();

        public HciStatus66() {
            super(66, 0);
        }
    }

    public static final class HciStatus67 extends HciStatus {

        public static final HciStatus67 INSTANCE = new HciStatus67();

        public HciStatus67() {
            super(67, 0);
        }
    }

    public static final class HciStatus68 extends HciStatus {

        public static final HciStatus68 INSTANCE = new HciStatus68();

        public HciStatus68() {
            super(68, 0);
        }
    }

    public static final class HciStatus69 extends HciStatus {

        public static final HciStatus69 INSTANCE = new HciStatus69();

        public HciStatus69() {
            super(69, 0);
        }
    }

    /**
     * 7 is followed by 70 and 71.
     */
    public static final class HciStatus7 extends HciStatus {

        public static final HciStatus7 INSTANCE = new HciStatus7();

        public HciStatus7() {
            super(7, 0);
        }
    }

    public static final class HciStatus70 extends HciStatus {

        public static final HciStatus70 INSTANCE = new HciStatus70();

        public HciStatus70() {
            super(70, 0);
        }
    }

    /**
     * 71 is the highest code in the contiguous runs; nothing from 72 through 254 has a predefined
     * class.
     */
    public static final class HciStatus71 extends HciStatus {

        public static final HciStatus71 INSTANCE = new HciStatus71();

        public HciStatus71() {
            super(71, 0);
        }
    }

    /**
     * 8 and 9 come after the 70s only because of text ordering.
     */
    public static final class HciStatus8 extends HciStatus {

        public static final HciStatus8 INSTANCE = new HciStatus8();

        public HciStatus8() {
            super(8, 0);
        }
    }

    public static final class HciStatus9 extends HciStatus {

        public static final HciStatus9 INSTANCE = new HciStatus9();

        public HciStatus9() {
            super(9, 0);
        }
    }

    /**
     * The only predefined code above 71, and the largest value a single unsigned byte holds.
     */
    public static final class HciStatus255 extends HciStatus {

        public static final HciStatus255 INSTANCE = new HciStatus255();

        public HciStatus255() {
            super(255, 0);
        }
    }

    /**
     * The open case for codes without a predefined class. It has no INSTANCE, so each construction
     * makes a new object, and it accepts any int, for example 43 or 300.
     */
    public static final class HciStatusCustom extends HciStatus {
        public HciStatusCustom(int code) {
            super(code, 0);
        }
    }
}
