/*
 * Models ATT status codes as StatusCode subclasses that all report the category "ATT". The fixed
 * codes 0–19, 127–146 and 252–255 each have a nested class with one shared instance, built when
 * that class is first used. AttCodeFactory.forCode maps an int to that shared instance when one
 * matches. Any other int gets a fresh object whose class records the range it fell in: 147–159
 * becomes AttCodeReserved, 224–251 becomes AttCodeHighReserved, and everything else, negatives and
 * values above 255 included, becomes AttCodeOther. Callers that want a shared instance must go
 * through forCode, because the nested constructors are public and build new objects.
 */
package app.bluetooth;

public abstract class AttPacketCode extends StatusCode {
    /**
     * Set to "ATT" by the only constructor, so every subclass returns the same category. It is a
     * final field on each instance, not a static one.
     */
    public final String label;

    /**
     * Only code is passed up to StatusCode, and forCode later compares against that value. marker
     * is ignored, and every subclass in this file passes 0 for it, so it has no effect on any
     * result.
     */
    public AttPacketCode(int code, int marker) {
        super(code);
        this.label = "ATT";
    }

    /**
     * Final here, so no nested class can change the category, and forCode results from every range
     * all answer "ATT".
     */
    @Override // app.bluetooth.StatusCode
    public final String getCategory() {
        return this.label;
    }

    /**
     * First of the nineteen classes for codes 1 through 19. Each one holds its singleton in a
     * static field that is created when the class is first used; for forCode, that happens at the
     * comparison against that class's code.
     */
    public static final class AttCode1 extends AttPacketCode {
        public static final AttCode1 instance = new AttCode1();

        public AttCode1() {
            super(1, 0);
        }
    }

    public static final class AttCode2 extends AttPacketCode {
        public static final AttCode2 instance = new AttCode2();

        public AttCode2() {
            super(2, 0);
        }
    }

    public static final class AttCode3 extends AttPacketCode {
        public static final AttCode3 instance = new AttCode3();

        public AttCode3() {
            super(3, 0);
        }
    }

    public static final class AttCode4 extends AttPacketCode {
        public static final AttCode4 instance = new AttCode4();

        public AttCode4() {
            super(4, 0);
        }
    }

    public static final class AttCode5 extends AttPacketCode {
        public static final AttCode5 instance = new AttCode5();

        public AttCode5() {
            super(5, 0);
        }
    }

    public static final class AttCode6 extends AttPacketCode {
        public static final AttCode6 instance = new AttCode6();

        public AttCode6() {
            super(6, 0);
        }
    }

    public static final class AttCode7 extends AttPacketCode {
        public static final AttCode7 instance = new AttCode7();

        public AttCode7() {
            super(7, 0);
        }
    }

    public static final class AttCode8 extends AttPacketCode {
        public static final AttCode8 instance = new AttCode8();

        public AttCode8() {
            super(8, 0);
        }
    }

    public static final class AttCode9 extends AttPacketCode {
        public static final AttCode9 instance = new AttCode9();

        public AttCode9() {
            super(9, 0);
        }
    }

    public static final class AttCode10 extends AttPacketCode {
        public static final AttCode10 instance = new AttCode10();

        public AttCode10() {
            super(10, 0);
        }
    }

    public static final class AttCode11 extends AttPacketCode {
        public static final AttCode11 instance = new AttCode11();

        public AttCode11() {
            super(11, 0);
        }
    }

    public static final class AttCode12 extends AttPacketCode {
        public static final AttCode12 instance = new AttCode12();

        public AttCode12() {
            super(12, 0);
        }
    }

    public static final class AttCode13 extends AttPacketCode {
        public static final AttCode13 instance = new AttCode13();

        public AttCode13() {
            super(13, 0);
        }
    }

    public static final class AttCode14 extends AttPacketCode {
        public static final AttCode14 instance = new AttCode14();

        public AttCode14() {
            super(14, 0);
        }
    }

    public static final class AttCode15 extends AttPacketCode {
        public static final AttCode15 instance = new AttCode15();

        public AttCode15() {
            super(15, 0);
        }
    }

    public static final class AttCode16 extends AttPacketCode {
        public static final AttCode16 instance = new AttCode16();

        public AttCode16() {
            super(16, 0);
        }
    }

    public static final class AttCode17 extends AttPacketCode {
        public static final AttCode17 instance = new AttCode17();

        public AttCode17() {
            super(17, 0);
        }
    }

    public static final class AttCode18 extends AttPacketCode {
        public static final AttCode18 instance = new AttCode18();

        public AttCode18() {
            super(18, 0);
        }
    }

    public static final class AttCode19 extends AttPacketCode {
        public static final AttCode19 instance = new AttCode19();

        public AttCode19() {
            super(19, 0);
        }
    }

    /**
     * Code 0 is declared apart from the 1–19 run, and forCode tests it only after the 252–255
     * checks. The order does not change any outcome, because every tested code is distinct.
     */
    public static final class AttCode0 extends AttPacketCode {
        public static final AttCode0 instance = new AttCode0();

        public AttCode0() {
            super(0, 0);
        }
    }

    /**
     * Code 127 starts the second run, 127 through 146. 127 lies below the 128–159 band, so without
     * this singleton forCode(127) would produce an AttCodeOther.
     */
    public static final class AttCode127 extends AttPacketCode {
        public static final AttCode127 instance = new AttCode127();

        public AttCode127() {
            super(127, 0);
        }
    }

    /**
     * Codes 128 through 146 fall inside the band that forCode treats as reserved, but these
     * singletons are checked first. So forCode(130) returns AttCode130.instance, and only 147–159
     * reach AttCodeReserved.
     */
    public static final class AttCode128 extends AttPacketCode {
        public static final AttCode128 instance = new AttCode128();

        public AttCode128() {
            super(128, 0);
        }
    }

    public static final class AttCode129 extends AttPacketCode {
        public static final AttCode129 instance = new AttCode129();

        public AttCode129() {
            super(129, 0);
        }
    }

    public static final class AttCode130 extends AttPacketCode {
        public static final AttCode130 instance = new AttCode130();

        public AttCode130() {
            super(130, 0);
        }
    }

    public static final class AttCode131 extends AttPacketCode {
        public static final AttCode131 instance = new AttCode131();

        public AttCode131() {
            super(131, 0);
        }
    }

    public static final class AttCode132 extends AttPacketCode {
        public static final AttCode132 instance = new AttCode132();

        public AttCode132() {
            super(132, 0);
        }
    }

    public static final class AttCode133 extends AttPacketCode {
        public static final AttCode133 instance = new AttCode133();

        public AttCode133() {
            super(133, 0);
        }
    }

    public static final class AttCode134 extends AttPacketCode {
        public static final AttCode134 instance = new AttCode134();

        public AttCode134() {
            super(134, 0);
        }
    }

    public static final class AttCode135 extends AttPacketCode {
        public static final AttCode135 instance = new AttCode135();

        public AttCode135() {
            super(135, 0);
        }
    }

    public static final class AttCode136 extends AttPacketCode {
        public static final AttCode136 instance = new AttCode136();

        public AttCode136() {
            super(136, 0);
        }
    }

    public static final class AttCode137 extends AttPacketCode {
        public static final AttCode137 instance = new AttCode137();

        public AttCode137() {
            super(137, 0);
        }
    }

    public static final class AttCode138 extends AttPacketCode {
        public static final AttCode138 instance = new AttCode138();

        public AttCode138() {
            super(138, 0);
        }
    }

    public static final class AttCode139 extends AttPacketCode {
        public static final AttCode139 instance = new AttCode139();

        public AttCode139() {
            super(139, 0);
        }
    }

    public static final class AttCode140 extends AttPacketCode {
        public static final AttCode140 instance = new AttCode140();

        public AttCode140() {
            super(140, 0);
        }
    }

    public static final class AttCode141 extends AttPacketCode {
        public static final AttCode141 instance = new AttCode141();

        public AttCode141() {
            super(141, 0);
        }
    }

    public static final class AttCode142 extends AttPacketCode {
        public static final AttCode142 instance = new AttCode142();

        public AttCode142() {
            super(142, 0);
        }
    }

    public static final class AttCode143 extends AttPacketCode {
        public static final AttCode143 instance = new AttCode143();

        public AttCode143() {
            super(143, 0);
        }
    }

    public static final class AttCode144 extends AttPacketCode {
        public static final AttCode144 instance = new AttCode144();

        public AttCode144() {
            super(144, 0);
        }
    }

    public static final class AttCode145 extends AttPacketCode {
        public static final AttCode145 instance = new AttCode145();

        public AttCode145() {
            super(145, 0);
        }
    }

    public static final class AttCode146 extends AttPacketCode {
        public static final AttCode146 instance = new AttCode146();

        public AttCode146() {
            super(146, 0);
        }
    }

    /**
     * Codes 252 through 255 overlap the 224–255 high band. Their singletons take precedence in
     * forCode, which leaves only 224–251 to be wrapped in AttCodeHighReserved.
     */
    public static final class AttCode252 extends AttPacketCode {
        public static final AttCode252 instance = new AttCode252();

        public AttCode252() {
            super(252, 0);
        }
    }

    public static final class AttCode253 extends AttPacketCode {
        public static final AttCode253 instance = new AttCode253();

        public AttCode253() {
            super(253, 0);
        }
    }

    public static final class AttCode254 extends AttPacketCode {
        public static final AttCode254 instance = new AttCode254();

        public AttCode254() {
            super(254, 0);
        }
    }

    public static final class AttCode255 extends AttPacketCode {
        public static final AttCode255 instance = new AttCode255();

        public AttCode255() {
            super(255, 0);
        }
    }

    /**
     * Holds only the static lookup and keeps no state of its own.
     */
    public static final class AttCodeFactory {
        // Returns the known singleton for the code, or a new instance grouped by code range
        public static AttPacketCode forCode(int code) {
            // Starts true and is cleared only by the range test below, which runs after every
            // singleton check has failed. Its value matters only on that final path.
            boolean inReservedRange = true;
            // A linear chain of equality tests against each singleton's code, where the first
            // match returns the shared object. A code that has a singleton therefore always yields
            // that same object; for example, forCode(5) == forCode(5) holds.
            if (code == AttCode1.instance.code) {
                return AttCode1.instance;
            }
            if (code == AttCode2.instance.code) {
                return AttCode2.instance;
            }
            if (code == AttCode3.instance.code) {
                return AttCode3.instance;
            }
            if (code == AttCode4.instance.code) {
                return AttCode4.instance;
            }
            if (code == AttCode5.instance.code) {
                return AttCode5.instance;
            }
            if (code == AttCode6.instance.code) {
                return AttCode6.instance;
            }
            if (code == AttCode7.instance.code) {
                return AttCode7.instance;
            }
            if (code == AttCode8.instance.code) {
                return AttCode8.instance;
            }
            if (code == AttCode9.instance.code) {
                return AttCode9.instance;
            }
            if (code == AttCode10.instance.code) {
                return AttCode10.instance;
            }
            if (code == AttCode11.instance.code) {
                return AttCode11.instance;
            }
            if (code == AttCode12.instance.code) {
                return AttCode12.instance;
            }
            if (code == AttCode13.instance.code) {
                return AttCode13.instance;
            }
            if (code == AttCode14.instance.code) {
                return AttCode14.instance;
            }
            if (code == AttCode15.instance.code) {
                return AttCode15.instance;
            }
            if (code == AttCode16.instance.code) {
                return AttCode16.instance;
            }
            if (code == AttCode17.instance.code) {
                return AttCode17.instance;
            }
            if (code == AttCode18.instance.code) {
                return AttCode18.instance;
            }
            if (code == AttCode19.instance.code) {
                return AttCode19.instance;
            }
            // The 252–255 checks come before 0 and 127–146 here. Reordering them is harmless,
            // because no two singletons share a code.
            if (code == AttCode252.instance.code) {
                return AttCode252.instance;
            }
            if (code == AttCode253.instance.code) {
                return AttCode253.instance;
            }
            if (code == AttCode254.instance.code) {
                return AttCode254.instance;
            }
            if (code == AttCode255.instance.code) {
                return AttCode255.instance;
            }
            if (code == AttCode0.instance.code) {
                return AttCode0.instance;
            }
            if (code == AttCode127.instance.code) {
                return AttCode127.instance;
            }
            if (code == AttCode128.instance.code) {
                return AttCode128.instance;
            }
            if (code == AttCode129.instance.code) {
                return AttCode129.instance;
            }
            if (code == AttCode130.instance.code) {
                return AttCode130.instance;
            }
            if (code == AttCode131.instance.code) {
                return AttCode131.instance;
            }
            if (code == AttCode132.instance.code) {
                return AttCode132.instance;
            }
            if (code == AttCode133.instance.code) {
                return AttCode133.instance;
            }
            if (code == AttCode134.instance.code) {
                return AttCode134.instance;
            }
            if (code == AttCode135.instance.code) {
                return AttCode135.instance;
            }
            if (code == AttCode136.instance.code) {
                return AttCode136.instance;
            }
            if (code == AttCode137.instance.code) {
                return AttCode137.instance;
            }
            if (code == AttCode138.instance.code) {
                return AttCode138.instance;
            }
            if (code == AttCode139.instance.code) {
                return AttCode139.instance;
            }
            if (code == AttCode140.instance.code) {
                return AttCode140.instance;
            }
            if (code == AttCode141.instance.code) {
                return AttCode141.instance;
            }
            if (code == AttCode142.instance.code) {
                return AttCode142.instance;
            }
            if (code == AttCode143.instance.code) {
                return AttCode143.instance;
            }
            if (code == AttCode144.instance.code) {
                return AttCode144.instance;
            }
            if (code == AttCode145.instance.code) {
                return AttCode145.instance;
            }
            if (code == AttCode146.instance.code) {
                return AttCode146.instance;
            }
            // Reached only for codes without a singleton. The test clears the flag when code lies
            // outside 128 to 159 inclusive: 150 keeps it true, while 20 or 200 clear it.
            if (128 > code || 160 <= code) {
                inReservedRange = false;
            }
            if (inReservedRange) {
                // Each call builds a new object, so two results for 150 are different instances,
                // and an identity comparison does not match them.
                return new AttCodeReserved(code);
            }
            // Tracing 230: it failed the reserved test, and 224 <= 230 < 256 holds, so an
            // AttCodeHighReserved results. The codes 20, 300 and -1 fail both bands and become
            // AttCodeOther.
            return (224 <= code && 256 > code) ? new AttCodeHighReserved(code) : new AttCodeOther(code);
        }
    }

    /**
     * When built by forCode, this carries a code from 224 to 251; the constructor itself accepts
     * any int.
     */
    public static final class AttCodeHighReserved extends AttPacketCode {
        public AttCodeHighReserved(int code) {
            super(code, 0);
        }
    }

    /**
     * forCode's fallback for codes that have no singleton and fall in no band, such as 20–126,
     * 160–223, negatives, and values above 255.
     */
    public static final class AttCodeOther extends AttPacketCode {
        public AttCodeOther(int code) {
            super(code, 0);
        }
    }

    /**
     * forCode builds this only for 147 through 159, the part of the 128–159 band that the
     * singletons do not cover.
     */
    public static final class AttCodeReserved extends AttPacketCode {
        public AttCodeReserved(int code) {
            super(code, 0);
        }
    }
}
