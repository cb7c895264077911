/*
 * Holds int constants that let other code refer to resource identifiers by name. A long block of
 * fields spells out each field's own hexadecimal value in its name. A few fields after it give
 * readable names to layouts taken from the app's generated R class. There are no methods and no
 * mutable state: every field is static final, so the class is only read. The numbered block fixes
 * its values in source, while the named fields take whatever the R class holds when it is built.
 */
package app.resources7;

/**
 * Resource identifiers, named after their numeric values.
 */
public final class ResourceIds {

    /**
     * Each name is RES_ followed by the hex digits of its own value, so the name and the literal
     * must be edited together. A field name can appear only once in a class, so this scheme turns
     * a second constant with the same value into a compile error rather than a silent duplicate.
     * These are compile-time constants. The compiler copies the literal into every class that
     * reads them, so a changed value reaches a caller only when that caller is recompiled, and any
     * of them can serve as a switch case label.
     */
    public static final int RES_7F0D01D6 = 0x7f0d01d6;
    public static final int RES_7F0D0223 = 0x7f0d0223;
    public static final int RES_7F0D0328 = 0x7f0d0328;
    public static final int RES_7F0D038F = 0x7f0d038f;
    public static final int RES_7F0D0645 = 0x7f0d0645;
    public static final int RES_7F0D0694 = 0x7f0d0694;
    public static final int RES_7F0D077B = 0x7f0d077b;
    /**
     * The lines are not in ascending order. Values rise across each run of seven lines, and
     * through this stretch the first entry of a run sits just above the first entry of the run
     * before (0x7f0d01d6 opened the previous run, 0x7f0d01d7 opens this one). Find a value by its
     * name, not by its position.
     */
    public static final int RES_7F0D01D7 = 0x7f0d01d7;
    public static final int RES_7F0D0224 = 0x7f0d0224;
    public static final int RES_7F0D0332 = 0x7f0d0332;
    public static final int RES_7F0D0392 = 0x7f0d0392;
    public static final int RES_7F0D0646 = 0x7f0d0646;
    public static final int RES_7F0D0695 = 0x7f0d0695;
    public static final int RES_7F0D077C = 0x7f0d077c;
    /**
     * Every value in this block shares the upper sixteen bits 0x7f0d and differs only in the low
     * sixteen. For example, RES_7F0D01DB is exactly RES_7F0D01DA plus one. A gap such as
     * 0x7f0d01d7 to 0x7f0d01da only means that no constant is declared for the numbers in between.
     */
    public static final int RES_7F0D01DA = 0x7f0d01da;
    public static final int RES_7F0D0226 = 0x7f0d0226;
    public static final int RES_7F0D0335 = 0x7f0d0335;
    public static final int RES_7F0D0393 = 0x7f0d0393;
    public static final int RES_7F0D0647 = 0x7f0d0647;
    public static final int RES_7F0D0696 = 0x7f0d0696;
    public static final int RES_7F0D077F = 0x7f0d077f;
    public static final int RES_7F0D01DB = 0x7f0d01db;
    public static final int RES_7F0D0228 = 0x7f0d0228;
    public static final int RES_7F0D0338 = 0x7f0d0338;
    public static final int RES_7F0D0394 = 0x7f0d0394;
    public static final int RES_7F0D0648 = 0x7f0d0648;
    public static final int RES_7F0D0697 = 0x7f0d0697;
    public static final int RES_7F0D0828 = 0x7f0d0828;
    public static final int RES_7F0D01DC = 0x7f0d01dc;
    public static final int RES_7F0D0229 = 0x7f0d0229;
    public static final int RES_7F0D033D = 0x7f0d033d;
    public static final int RES_7F0D0397 = 0x7f0d0397;
    public static final int RES_7F0D0649 = 0x7f0d0649;
    public static final int RES_7F0D0698 = 0x7f0d0698;
    public static final int RES_7F0D082E = 0x7f0d082e;
    public static final int RES_7F0D01DD = 0x7f0d01dd;
    public static final int RES_7F0D022B = 0x7f0d022b;
    public static final int RES_7F0D033E = 0x7f0d033e;
    public static final int RES_7F0D03FD = 0x7f0d03fd;
    public static final int RES_7F0D064A = 0x7f0d064a;
    public static final int RES_7F0D069D = 0x7f0d069d;
    public static final int RES_7F0D082F = 0x7f0d082f;
    public static final int RES_7F0D01DE = 0x7f0d01de;
    public static final int RES_7F0D022C = 0x7f0d022c;
    public static final int RES_7F0D033F = 0x7f0d033f;
    public static final int RES_7F0D03FE = 0x7f0d03fe;
    public static final int RES_7F0D064B = 0x7f0d064b;
    public static final int RES_7F0D069E = 0x7f0d069e;
    public static final int RES_7F0D0833 = 0x7f0d0833;
    public static final int RES_7F0D01DF = 0x7f0d01df;
    public static final int RES_7F0D022E = 0x7f0d022e;
    /**
     * The fields are plain int, so the compiler cannot tell one of these identifiers from any
     * other int. A constant passed to the wrong int parameter compiles without complaint, and
     * nothing in the type marks which kind of resource it names.
     */
    public static final int RES_7F0D0347 = 0x7f0d0347;
    public static final int RES_7F0D040F = 0x7f0d040f;
    public static final int RES_7F0D064C = 0x7f0d064c;
    public static final int RES_7F0D06A1 = 0x7f0d06a1;
    public static final int RES_7F0D08B7 = 0x7f0d08b7;
    public static final int RES_7F0D01E0 = 0x7f0d01e0;
    public static final int RES_7F0D022F = 0x7f0d022f;
    public static final int RES_7F0D0349 = 0x7f0d0349;
    public static final int RES_7F0D0431 = 0x7f0d0431;
    public static final int RES_7F0D064D = 0x7f0d064d;
    public static final int RES_7F0D06A2 = 0x7f0d06a2;
    public static final int RES_7F0D08B8 = 0x7f0d08b8;
    public static final int RES_7F0D01E1 = 0x7f0d01e1;
    public static final int RES_7F0D0230 = 0x7f0d0230;
    public static final int RES_7F0D035F = 0x7f0d035f;
    public static final int RES_7F0D0432 = 0x7f0d0432;
    public static final int RES_7F0D064E = 0x7f0d064e;
    public static final int RES_7F0D06A3 = 0x7f0d06a3;
    public static final int RES_7F0D08BB = 0x7f0d08bb;
    public static final int RES_7F0D01E2 = 0x7f0d01e2;
    public static final int RES_7F0D0231 = 0x7f0d0231;
    public static final int RES_7F0D0360 = 0x7f0d0360;
    public static final int RES_7F0D0433 = 0x7f0d0433;
    public static final int RES_7F0D064F = 0x7f0d064f;
    public static final int RES_7F0D06A4 = 0x7f0d06a4;
    public static final int RES_7F0D08C7 = 0x7f0d08c7;
    public static final int RES_7F0D01E6 = 0x7f0d01e6;
    public static final int RES_7F0D0232 = 0x7f0d0232;
    public static final int RES_7F0D0361 = 0x7f0d0361;
    public static final int RES_7F0D0434 = 0x7f0d0434;
    public static final int RES_7F0D0650 = 0x7f0d0650;
    public static final int RES_7F0D06A5 = 0x7f0d06a5;
    public static final int RES_7F0D08D3 = 0x7f0d08d3;
    public static final int RES_7F0D01E7 = 0x7f0d01e7;
    public static final int RES_7F0D0233 = 0x7f0d0233;
    public static final int RES_7F0D0362 = 0x7f0d0362;
    public static final int RES_7F0D0441 = 0x7f0d0441;
    public static final int RES_7F0D0651 = 0x7f0d0651;
    public static final int RES_7F0D06BA = 0x7f0d06ba;
    public static final int RES_7F0D08D4 = 0x7f0d08d4;
    public static final int RES_7F0D01E8 = 0x7f0d01e8;
    public static final int RES_7F0D0234 = 0x7f0d0234;
    public static final int RES_7F0D0363 = 0x7f0d0363;
    public static final int RES_7F0D0446 = 0x7f0d0446;
    public static final int RES_7F0D0652 = 0x7f0d0652;
    public static final int RES_7F0D06BD = 0x7f0d06bd;
    public static final int RES_7F0D08D5 = 0x7f0d08d5;
    public static final int RES_7F0D01E9 = 0x7f0d01e9;
    public static final int RES_7F0D0235 = 0x7f0d0235;
    public static final int RES_7F0D0364 = 0x7f0d0364;
    public static final int RES_7F0D0450 = 0x7f0d0450;
    public static final int RES_7F0D0653 = 0x7f0d0653;
    public static final int RES_7F0D06BE = 0x7f0d06be;
    public static final int RES_7F0D08D7 = 0x7f0d08d7;
    /**
     * The compiler gives field order no meaning, so a new constant may go anywhere in the block.
     * Keeping to the run pattern only helps a reader who scans by eye, and the name must still be
     * built from the value.
     */
    public static final int RES_7F0D01EC = 0x7f0d01ec;
    public static final int RES_7F0D0236 = 0x7f0d0236;
    public static final int RES_7F0D0365 = 0x7f0d0365;
    public static final int RES_7F0D0463 = 0x7f0d0463;
    public static final int RES_7F0D0654 = 0x7f0d0654;
    public static final int RES_7F0D06DB = 0x7f0d06db;
    public static final int RES_7F0D08F8 = 0x7f0d08f8;
    public static final int RES_7F0D01EE = 0x7f0d01ee;
    public static final int RES_7F0D0237 = 0x7f0d0237;
    public static final int RES_7F0D0366 = 0x7f0d0366;
    public static final int RES_7F0D0478 = 0x7f0d0478;
    public static final int RES_7F0D0655 = 0x7f0d0655;
    public static final int RES_7F0D06FD = 0x7f0d06fd;
    public static final int RES_7F0D0912 = 0x7f0d0912;
    public static final int RES_7F0D01F0 = 0x7f0d01f0;
    public static final int RES_7F0D0238 = 0x7f0d0238;
    public static final int RES_7F0D0367 = 0x7f0d0367;
    public static final int RES_7F0D0479 = 0x7f0d0479;
    public static final int RES_7F0D0656 = 0x7f0d0656;
    public static final int RES_7F0D06FE = 0x7f0d06fe;
    public static final int RES_7F0D0915 = 0x7f0d0915;
    public static final int RES_7F0D01F2 = 0x7f0d01f2;
    public static final int RES_7F0D0239 = 0x7f0d0239;
    public static final int RES_7F0D0368 = 0x7f0d0368;
    public static final int RES_7F0D0493 = 0x7f0d0493;
    public static final int RES_7F0D0657 = 0x7f0d0657;
    /**
     * Java reads hex digits in either case, but names are case sensitive. The scheme writes A to F
     * in upper case in the name and lower case in the literal, as in RES_7F0D06FF holding
     * 0x7f0d06ff, and a name spelled any other way would count as a different field.
     */
    public static final int RES_7F0D06FF = 0x7f0d06ff;
    public static final int RES_7F0D0918 = 0x7f0d0918;
    public static final int RES_7F0D01F3 = 0x7f0d01f3;
    public static final int RES_7F0D023A = 0x7f0d023a;
    public static final int RES_7F0D0369 = 0x7f0d0369;
    public static final int RES_7F0D049A = 0x7f0d049a;
    public static final int RES_7F0D0658 = 0x7f0d0658;
    public static final int RES_7F0D073E = 0x7f0d073e;
    public static final int RES_7F0D092A = 0x7f0d092a;
    public static final int RES_7F0D01F4 = 0x7f0d01f4;
    public static final int RES_7F0D023B = 0x7f0d023b;
    public static final int RES_7F0D036A = 0x7f0d036a;
    public static final int RES_7F0D04D1 = 0x7f0d04d1;
    public static final int RES_7F0D0659 = 0x7f0d0659;
    public static final int RES_7F0D073F = 0x7f0d073f;
    public static final int RES_7F0D0945 = 0x7f0d0945;
    public static final int RES_7F0D01F5 = 0x7f0d01f5;
    public static final int RES_7F0D023E = 0x7f0d023e;
    public static final int RES_7F0D036B = 0x7f0d036b;
    public static final int RES_7F0D04D2 = 0x7f0d04d2;
    public static final int RES_7F0D065A = 0x7f0d065a;
    public static final int RES_7F0D0740 = 0x7f0d0740;
    public static final int RES_7F0D0974 = 0x7f0d0974;
    public static final int RES_7F0D01F6 = 0x7f0d01f6;
    public static final int RES_7F0D0240 = 0x7f0d0240;
    public static final int RES_7F0D036D = 0x7f0d036d;
    public static final int RES_7F0D04E2 = 0x7f0d04e2;
    public static final int RES_7F0D065B = 0x7f0d065b;
    public static final int RES_7F0D074E = 0x7f0d074e;
    public static final int RES_7F0D0978 = 0x7f0d0978;
    /**
     * The top hex digit is 7, so the sign bit is clear and every value in the block is a positive
     * int. Worked example: 0x7f0d0000 is 32525 × 65536 = 2131558400, and adding 0x01f9 (505) gives
     * 2131558905, which is how 0x7f0d01f9 appears when printed in decimal.
     */
    public static final int RES_7F0D01F9 = 0x7f0d01f9;
    public static final int RES_7F0D0241 = 0x7f0d0241;
    public static final int RES_7F0D036F = 0x7f0d036f;
    public static final int RES_7F0D04E4 = 0x7f0d04e4;
    public static final int RES_7F0D065D = 0x7f0d065d;
    public static final int RES_7F0D074F = 0x7f0d074f;
    public static final int RES_7F0D0979 = 0x7f0d0979;
    public static final int RES_7F0D01FB = 0x7f0d01fb;
    public static final int RES_7F0D0249 = 0x7f0d0249;
    public static final int RES_7F0D0370 = 0x7f0d0370;
    public static final int RES_7F0D04E5 = 0x7f0d04e5;
    public static final int RES_7F0D065E = 0x7f0d065e;
    public static final int RES_7F0D0750 = 0x7f0d0750;
    public static final int RES_7F0D0993 = 0x7f0d0993;
    public static final int RES_7F0D01FC = 0x7f0d01fc;
    public static final int RES_7F0D024B = 0x7f0d024b;
    public static final int RES_7F0D0371 = 0x7f0d0371;
    public static final int RES_7F0D04EE = 0x7f0d04ee;
    public static final int RES_7F0D065F = 0x7f0d065f;
    public static final int RES_7F0D0757 = 0x7f0d0757;
    public static final int RES_7F0D0995 = 0x7f0d0995;
    /**
     * From here the runs hold eight lines instead of seven. The lowest values of the block open
     * these longer runs, starting with 0x7f0d0021, the smallest of all, and continuing 0x7f0d0042,
     * 0x7f0d0043, 0x7f0d007b, 0x7f0d0095 and 0x7f0d009d.
     */
    public static final int RES_7F0D0021 = 0x7f0d0021;
    public static final int RES_7F0D01FD = 0x7f0d01fd;
    public static final int RES_7F0D0251 = 0x7f0d0251;
    public static final int RES_7F0D0372 = 0x7f0d0372;
    public static final int RES_7F0D04EF = 0x7f0d04ef;
    public static final int RES_7F0D0660 = 0x7f0d0660;
    public static final int RES_7F0D075A = 0x7f0d075a;
    public static final int RES_7F0D09A9 = 0x7f0d09a9;
    public static final int RES_7F0D0042 = 0x7f0d0042;
    public static final int RES_7F0D01FE = 0x7f0d01fe;
    public static final int RES_7F0D0253 = 0x7f0d0253;
    public static final int RES_7F0D0373 = 0x7f0d0373;
    public static final int RES_7F0D0511 = 0x7f0d0511;
    public static final int RES_7F0D0662 = 0x7f0d0662;
    public static final int RES_7F0D075F = 0x7f0d075f;
    public static final int RES_7F0D09AA = 0x7f0d09aa;
    public static final int RES_7F0D0043 = 0x7f0d0043;
    public static final int RES_7F0D0203 = 0x7f0d0203;
    public static final int RES_7F0D0254 = 0x7f0d0254;
    public static final int RES_7F0D0374 = 0x7f0d0374;
    public static final int RES_7F0D0512 = 0x7f0d0512;
    public static final int RES_7F0D0663 = 0x7f0d0663;
    public static final int RES_7F0D0760 = 0x7f0d0760;
    public static final int RES_7F0D09AB = 0x7f0d09ab;
    public static final int RES_7F0D007B = 0x7f0d007b;
    public static final int RES_7F0D0204 = 0x7f0d0204;
    public static final int RES_7F0D0255 = 0x7f0d0255;
    public static final int RES_7F0D0375 = 0x7f0d0375;
    public static final int RES_7F0D053D = 0x7f0d053d;
    public static final int RES_7F0D0664 = 0x7f0d0664;
    public static final int RES_7F0D0761 = 0x7f0d0761;
    public static final int RES_7F0D09BA = 0x7f0d09ba;
    public static final int RES_7F0D0095 = 0x7f0d0095;
    public static final int RES_7F0D0207 = 0x7f0d0207;
    public static final int RES_7F0D0257 = 0x7f0d0257;
    public static final int RES_7F0D0376 = 0x7f0d0376;
    public static final int RES_7F0D053E = 0x7f0d053e;
    public static final int RES_7F0D0665 = 0x7f0d0665;
    public static final int RES_7F0D0762 = 0x7f0d0762;
    public static final int RES_7F0D09BB = 0x7f0d09bb;
    public static final int RES_7F0D009D = 0x7f0d009d;
    public static final int RES_7F0D020A = 0x7f0d020a;
    public static final int RES_7F0D0258 = 0x7f0d0258;
    public static final int RES_7F0D0377 = 0x7f0d0377;
    public static final int RES_7F0D054B = 0x7f0d054b;
    public static final int RES_7F0D0666 = 0x7f0d0666;
    public static final int RES_7F0D0764 = 0x7f0d0764;
    /**
     * This line holds 0x7f0d09c0, the largest value in the block, and ends the last eight-line
     * run. The run that follows returns to seven lines and opens with 0x7f0d00b6.
     */
    public static final int RES_7F0D09C0 = 0x7f0d09c0;
    public static final int RES_7F0D00B6 = 0x7f0d00b6;
    public static final int RES_7F0D020B = 0x7f0d020b;
    public static final int RES_7F0D0259 = 0x7f0d0259;
    public static final int RES_7F0D0378 = 0x7f0d0378;
    public static final int RES_7F0D054C = 0x7f0d054c;
    public static final int RES_7F0D0667 = 0x7f0d0667;
    public static final int RES_7F0D0765 = 0x7f0d0765;
    public static final int RES_7F0D00B7 = 0x7f0d00b7;
    public static final int RES_7F0D020D = 0x7f0d020d;
    public static final int RES_7F0D027A = 0x7f0d027a;
    public static final int RES_7F0D0379 = 0x7f0d0379;
    public static final int RES_7F0D061B = 0x7f0d061b;
    public static final int RES_7F0D0668 = 0x7f0d0668;
    public static final int RES_7F0D0766 = 0x7f0d0766;
    /**
     * In these later runs the first entries keep climbing, from 0x7f0d00b7 up to 0x7f0d01d4 in the
     * final run. That last value sits just below the 0x7f0d01d6 that opened the block, so the
     * first column of the runs wraps back around to where the block began.
     */
    public static final int RES_7F0D00DA = 0x7f0d00da;
    public static final int RES_7F0D020F = 0x7f0d020f;
    public static final int RES_7F0D027B = 0x7f0d027b;
    public static final int RES_7F0D037A = 0x7f0d037a;
    public static final int RES_7F0D0633 = 0x7f0d0633;
    public static final int RES_7F0D066A = 0x7f0d066a;
    public static final int RES_7F0D0767 = 0x7f0d0767;
    public static final int RES_7F0D00E6 = 0x7f0d00e6;
    public static final int RES_7F0D0210 = 0x7f0d0210;
    public static final int RES_7F0D02AC = 0x7f0d02ac;
    public static final int RES_7F0D037B = 0x7f0d037b;
    public static final int RES_7F0D0634 = 0x7f0d0634;
    public static final int RES_7F0D066B = 0x7f0d066b;
    public static final int RES_7F0D0768 = 0x7f0d0768;
    public static final int RES_7F0D00E8 = 0x7f0d00e8;
    public static final int RES_7F0D0211 = 0x7f0d0211;
    public static final int RES_7F0D02B0 = 0x7f0d02b0;
    public static final int RES_7F0D037C = 0x7f0d037c;
    public static final int RES_7F0D0635 = 0x7f0d0635;
    public static final int RES_7F0D066C = 0x7f0d066c;
    public static final int RES_7F0D0769 = 0x7f0d0769;
    public static final int RES_7F0D00EB = 0x7f0d00eb;
    public static final int RES_7F0D0212 = 0x7f0d0212;
    public static final int RES_7F0D02BC = 0x7f0d02bc;
    public static final int RES_7F0D037D = 0x7f0d037d;
    public static final int RES_7F0D0636 = 0x7f0d0636;
    public static final int RES_7F0D066D = 0x7f0d066d;
    public static final int RES_7F0D076A = 0x7f0d076a;
    public static final int RES_7F0D00F3 = 0x7f0d00f3;
    public static final int RES_7F0D0213 = 0x7f0d0213;
    public static final int RES_7F0D02ED = 0x7f0d02ed;
    public static final int RES_7F0D037E = 0x7f0d037e;
    public static final int RES_7F0D0637 = 0x7f0d0637;
    public static final int RES_7F0D066E = 0x7f0d066e;
    public static final int RES_7F0D076C = 0x7f0d076c;
    public static final int RES_7F0D00F4 = 0x7f0d00f4;
    public static final int RES_7F0D0214 = 0x7f0d0214;
    public static final int RES_7F0D02EE = 0x7f0d02ee;
    public static final int RES_7F0D037F = 0x7f0d037f;
    public static final int RES_7F0D0638 = 0x7f0d0638;
    public static final int RES_7F0D066F = 0x7f0d066f;
    public static final int RES_7F0D076E = 0x7f0d076e;
    public static final int RES_7F0D01BF = 0x7f0d01bf;
    public static final int RES_7F0D0215 = 0x7f0d0215;
    public static final int RES_7F0D02EF = 0x7f0d02ef;
    public static final int RES_7F0D0380 = 0x7f0d0380;
    public static final int RES_7F0D0639 = 0x7f0d0639;
    /**
     * Each field reads only its own literal and none depends on another, so declaration order has
     * no effect when the class initializes. Reading a constant of this kind from another class
     * does not trigger initialization of this class at all, because the value is already copied
     * into the reader.
     */
    public static final int RES_7F0D0671 = 0x7f0d0671;
    public static final int RES_7F0D076F = 0x7f0d076f;
    public static final int RES_7F0D01C0 = 0x7f0d01c0;
    public static final int RES_7F0D0216 = 0x7f0d0216;
    public static final int RES_7F0D0304 = 0x7f0d0304;
    public static final int RES_7F0D0381 = 0x7f0d0381;
    public static final int RES_7F0D063A = 0x7f0d063a;
    public static final int RES_7F0D0672 = 0x7f0d0672;
    public static final int RES_7F0D0770 = 0x7f0d0770;
    public static final int RES_7F0D01C1 = 0x7f0d01c1;
    public static final int RES_7F0D0218 = 0x7f0d0218;
    public static final int RES_7F0D0305 = 0x7f0d0305;
    public static final int RES_7F0D0383 = 0x7f0d0383;
    public static final int RES_7F0D063B = 0x7f0d063b;
    public static final int RES_7F0D0674 = 0x7f0d0674;
    public static final int RES_7F0D0771 = 0x7f0d0771;
    public static final int RES_7F0D01C4 = 0x7f0d01c4;
    public static final int RES_7F0D0219 = 0x7f0d0219;
    public static final int RES_7F0D0306 = 0x7f0d0306;
    public static final int RES_7F0D0384 = 0x7f0d0384;
    public static final int RES_7F0D063C = 0x7f0d063c;
    public static final int RES_7F0D0675 = 0x7f0d0675;
    public static final int RES_7F0D0772 = 0x7f0d0772;
    public static final int RES_7F0D01C5 = 0x7f0d01c5;
    public static final int RES_7F0D021A = 0x7f0d021a;
    public static final int RES_7F0D0307 = 0x7f0d0307;
    public static final int RES_7F0D0385 = 0x7f0d0385;
    public static final int RES_7F0D063D = 0x7f0d063d;
    public static final int RES_7F0D067B = 0x7f0d067b;
    public static final int RES_7F0D0773 = 0x7f0d0773;
    /**
     * Deleting or renaming a constant breaks compilation of any source that names it. Classes
     * already compiled against it keep their copied literal and keep using the old number until
     * they are rebuilt.
     */
    public static final int RES_7F0D01C8 = 0x7f0d01c8;
    public static final int RES_7F0D021B = 0x7f0d021b;
    public static final int RES_7F0D0308 = 0x7f0d0308;
    public static final int RES_7F0D0386 = 0x7f0d0386;
    public static final int RES_7F0D063E = 0x7f0d063e;
    public static final int RES_7F0D067C = 0x7f0d067c;
    public static final int RES_7F0D0774 = 0x7f0d0774;
    public static final int RES_7F0D01C9 = 0x7f0d01c9;
    public static final int RES_7F0D021D = 0x7f0d021d;
    public static final int RES_7F0D030B = 0x7f0d030b;
    public static final int RES_7F0D0387 = 0x7f0d0387;
    public static final int RES_7F0D063F = 0x7f0d063f;
    public static final int RES_7F0D067D = 0x7f0d067d;
    public static final int RES_7F0D0775 = 0x7f0d0775;
    public static final int RES_7F0D01CE = 0x7f0d01ce;
    public static final int RES_7F0D021E = 0x7f0d021e;
    public static final int RES_7F0D030D = 0x7f0d030d;
    public static final int RES_7F0D0388 = 0x7f0d0388;
    public static final int RES_7F0D0640 = 0x7f0d0640;
    public static final int RES_7F0D0683 = 0x7f0d0683;
    public static final int RES_7F0D0776 = 0x7f0d0776;
    public static final int RES_7F0D01CF = 0x7f0d01cf;
    public static final int RES_7F0D021F = 0x7f0d021f;
    public static final int RES_7F0D030E = 0x7f0d030e;
    public static final int RES_7F0D038B = 0x7f0d038b;
    public static final int RES_7F0D0641 = 0x7f0d0641;
    public static final int RES_7F0D0687 = 0x7f0d0687;
    public static final int RES_7F0D0777 = 0x7f0d0777;
    public static final int RES_7F0D01D1 = 0x7f0d01d1;
    public static final int RES_7F0D0220 = 0x7f0d0220;
    public static final int RES_7F0D0315 = 0x7f0d0315;
    public static final int RES_7F0D038C = 0x7f0d038c;
    public static final int RES_7F0D0642 = 0x7f0d0642;
    public static final int RES_7F0D0691 = 0x7f0d0691;
    public static final int RES_7F0D0778 = 0x7f0d0778;
    public static final int RES_7F0D01D3 = 0x7f0d01d3;
    public static final int RES_7F0D0221 = 0x7f0d0221;
    public static final int RES_7F0D0317 = 0x7f0d0317;
    public static final int RES_7F0D038D = 0x7f0d038d;
    public static final int RES_7F0D0643 = 0x7f0d0643;
    public static final int RES_7F0D0692 = 0x7f0d0692;
    public static final int RES_7F0D0779 = 0x7f0d0779;
    public static final int RES_7F0D01D4 = 0x7f0d01d4;
    public static final int RES_7F0D0222 = 0x7f0d0222;
    public static final int RES_7F0D0327 = 0x7f0d0327;
    public static final int RES_7F0D038E = 0x7f0d038e;
    public static final int RES_7F0D0644 = 0x7f0d0644;
    public static final int RES_7F0D0693 = 0x7f0d0693;
    /**
     * The numbered block ends here. The fields below take their values from the R class's layout
     * fields rather than from literals in this class, so their numbers follow that class and are
     * not checked against the names above.
     */
    public static final int RES_7F0D077A = 0x7f0d077a;

    /**
     * Layouts named by what they hold rather than by value. The linear list (a LinearLayout with
     * recycler_view) has its own layout, since "list" in this app is the constraint list.
     */
    public static final int list = com.velreren.video.child.R.layout.list_linear;

    /** The photo source picker: two plain options, or the camera and album buttons. */
    public static final int simpleChoiceLayout = com.velreren.video.child.R.layout.avatar_picker_options;
    /**
     * photoChoiceLayout and editUserInfoPhotoLayout both name avatar_picker_photo, so the two
     * fields hold one value. Any change to that layout shows up both in the photo source picker
     * and in the user info editor's camera-and-album choice.
     */
    public static final int photoChoiceLayout = com.velreren.video.child.R.layout.avatar_picker_photo;
    /** The big image preview's picker: take a photo, pick from the album, cancel. */
    public static final int chooseImageDialogLayout = com.velreren.video.child.R.layout.choose_image_dialog;
    /** The same pickers for the user info editor: its two options (firstOptionButton, secondOptionButton), or camera and album. */
    public static final int editUserInfoOptionsLayout = com.velreren.video.child.R.layout.edit_user_info_options;
    /**
     * Same layout as photoChoiceLayout. The two pickers differ only in their option layouts:
     * edit_user_info_options here, against avatar_picker_options for the simple choice.
     */
    public static final int editUserInfoPhotoLayout = com.velreren.video.child.R.layout.avatar_picker_photo;

    /** The half-screen player's recommendation area: a LinearLayout holding its list. */
    public static final int Y3 = com.velreren.video.child.R.layout.half_play_rec_right_area;

    /** The player's ad banner: the primary and the secondary ad image, both hidden until bound. */
    public static final int adBannerLayout = com.velreren.video.child.R.layout.player_ad_banner;

    /** The star unlock dialog: icon, title with the star, ad banner, cancel/confirm and close. */
    public static final int dialog_star_unlock = com.velreren.video.child.R.layout.dialog_star_unlock;

    /** The screen-cast panel: tip text, loading image, quit and retry buttons, and the device label. */
    public static final int layout_qimo_panel = com.velreren.video.child.R.layout.layout_qimo_panel;

    /** The player's screen-cast overlay: tipsText, loadingIcon, quit and retry buttons, and statusText. */
    public static final int qimo_player_ui = com.velreren.video.child.R.layout.qimo_player_ui;

    /** The player's lock button (lockButton) in a wrap-size frame. */
    public static final int lockPanelLayout = com.velreren.video.child.R.layout.player_lock_panel;

    /** The birthday picker dialog: cancel and confirm over a spinner date picker (datePicker). */
    public static final int datePickerDialog = com.velreren.video.child.R.layout.dialog_date_picker;

    /**
     * Player panels: a bare seek bar (progress_seek_bar) that ProgressPanel and ProgressSeekPanel
     * add to their container, and the title bar's single line of text (titleText).
     */
    public static final int player_progress_layout = com.velreren.video.child.R.layout.player_progress_seek;
    /**
     * A second name for the layout that player_progress_layout names, player_progress_seek. Both
     * fields hold the same value, so either one yields the bare seek bar, and editing that layout
     * affects every place that uses either name.
     */
    public static final int player_progress_seek = com.velreren.video.child.R.layout.player_progress_seek;
    /**
     * Unlike the two fields above, this one points to a layout of its own, title_panel_layout,
     * which holds the title bar's single line of text.
     */
    public static final int titlePanelLayout = com.velreren.video.child.R.layout.title_panel_layout;

    /** The collect-the-puzzle corner: the countdown tip and the tappable box with its progress ring. */
    public static final int layout_ip_collect_panel = com.velreren.video.child.R.layout.layout_ip_collect_panel;

    /** The download progress dialog: its label, a 0-100 bar and the close button. */
    public static final int dialogDownloadProgress = com.velreren.video.child.R.layout.dialog_download_progress;

    /** The share dialog: title, QR image, the four share targets, save and close. */
    public static final int dialogShare = com.velreren.video.child.R.layout.dialog_share;
}
