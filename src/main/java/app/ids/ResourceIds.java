/*
 * Holds 326 int constants with small values and 87 int arrays of large values, all static and
 * final and set when the class initializes, with no methods and no instance state. Every array
 * lists its values in strictly ascending order, and where an array mixes values near 16.8 million
 * with values above 2.13 billion, the smaller ones come first. Every constant lies between 0 and
 * 49, and nothing in the class ties a constant to an array. A constant only has meaning when code
 * reads it as a position in a particular array, and it must then be less than that array's length.
 * Many values recur across arrays at different positions, so a position found in one array cannot
 * be reused for another.
 */
package app.ids;

/**
 * Styleable attribute id arrays and the attribute indices into them.
 */
public final class ResourceIds {
    /**
     * Each CONST_ field is a compile-time constant with a literal initializer, so the Java
     * compiler copies its value into every class that reads it. Changing a number here therefore
     * only takes effect in those classes once they are recompiled too.
     */
    public static final int CONST_1 = 7;
    public static final int CONST_2 = 12;
    /**
     * Zero recurs many times in this run (CONST_3, CONST_11, CONST_21 and more), so two fields
     * comparing equal does not mean they name the same thing. Two such fields cannot both be case
     * labels in one switch, because Java rejects duplicate case constants.
     */
    public static final int CONST_3 = 0;
    public static final int CONST_4 = 4;
    public static final int CONST_5 = 22;
    /**
     * Read as a position, 34 is in range only for arrays with at least 35 entries. Below, only
     * ARRAY_18, ARRAY_25 and ARRAY_81 are that long, and indexing a shorter array with it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int CONST_6 = 34;
    public static final int CONST_7 = 8;
    public static final int CONST_8 = 13;
    public static final int CONST_9 = 1;
    public static final int CONST_10 = 8;
    public static final int CONST_11 = 0;
    public static final int CONST_12 = 23;
    public static final int CONST_13 = 35;
    public static final int CONST_14 = 9;
    public static final int CONST_15 = 14;
    public static final int CONST_16 = 2;
    public static final int CONST_17 = 9;
    public static final int CONST_18 = 1;
    public static final int CONST_19 = 24;
    public static final int CONST_20 = 36;
    public static final int CONST_21 = 0;
    public static final int CONST_22 = 10;
    public static final int CONST_23 = 15;
    public static final int CONST_24 = 3;
    public static final int CONST_25 = 2;
    public static final int CONST_26 = 37;
    public static final int CONST_27 = 1;
    public static final int CONST_28 = 11;
    public static final int CONST_29 = 0;
    public static final int CONST_30 = 3;
    public static final int CONST_31 = 0;
    public static final int CONST_32 = 38;
    public static final int CONST_33 = 2;
    public static final int CONST_34 = 12;
    public static final int CONST_35 = 0;
    public static final int CONST_36 = 1;
    public static final int CONST_37 = 4;
    public static final int CONST_38 = 1;
    public static final int CONST_39 = 39;
    public static final int CONST_40 = 3;
    public static final int CONST_41 = 13;
    public static final int CONST_42 = 1;
    public static final int CONST_43 = 0;
    public static final int CONST_44 = 5;
    public static final int CONST_45 = 2;
    public static final int CONST_46 = 40;
    public static final int CONST_47 = 4;
    public static final int CONST_48 = 14;
    public static final int CONST_49 = 1;
    public static final int CONST_50 = 0;
    public static final int CONST_51 = 6;
    public static final int CONST_52 = 3;
    public static final int CONST_53 = 41;
    public static final int CONST_54 = 15;
    public static final int CONST_55 = 2;
    public static final int CONST_56 = 7;
    public static final int CONST_57 = 4;
    public static final int CONST_58 = 42;
    public static final int CONST_59 = 0;
    public static final int CONST_60 = 16;
    public static final int CONST_61 = 3;
    public static final int CONST_62 = 0;
    public static final int CONST_63 = 8;
    public static final int CONST_64 = 5;
    /**
     * From 40 upward, as with 45 here, only ARRAY_18 and ARRAY_81 are long enough for the value to
     * be an in-range position. ARRAY_25, with 40 entries, stops at position 39.
     */
    public static final int CONST_65 = 45;
    public static final int CONST_66 = 1;
    public static final int CONST_67 = 17;
    public static final int CONST_68 = 4;
    public static final int CONST_69 = 1;
    public static final int CONST_70 = 9;
    public static final int CONST_71 = 6;
    public static final int CONST_72 = 46;
    public static final int CONST_73 = 2;
    public static final int CONST_74 = 18;
    public static final int CONST_75 = 5;
    public static final int CONST_76 = 7;
    public static final int CONST_77 = 47;
    public static final int CONST_78 = 3;
    public static final int CONST_79 = 19;
    public static final int CONST_80 = 6;
    public static final int CONST_81 = 0;
    public static final int CONST_82 = 8;
    public static final int CONST_83 = 48;
    public static final int CONST_84 = 4;
    public static final int CONST_85 = 20;
    public static final int CONST_86 = 1;
    public static final int CONST_87 = 7;
    public static final int CONST_88 = 1;
    public static final int CONST_89 = 0;
    public static final int CONST_90 = 9;
    /**
     * 49 is the largest value among all the constants. As a position it reaches the last slot of
     * ARRAY_81, whose 50 entries run from 0 to 49; that slot holds 2130970042.
     */
    public static final int CONST_91 = 49;
    public static final int CONST_92 = 5;
    public static final int CONST_93 = 21;
    public static final int CONST_94 = 2;
    public static final int CONST_95 = 8;
    public static final int CONST_96 = 1;
    public static final int CONST_97 = 10;
    public static final int CONST_98 = 6;
    public static final int CONST_99 = 22;
    public static final int CONST_100 = 3;
    public static final int CONST_101 = 9;
    public static final int CONST_102 = 0;
    public static final int CONST_103 = 2;
    public static final int CONST_104 = 12;
    public static final int CONST_105 = 0;
    public static final int CONST_106 = 7;
    public static final int CONST_107 = 23;
    public static final int CONST_108 = 4;
    public static final int CONST_109 = 10;
    public static final int CONST_110 = 1;
    public static final int CONST_111 = 3;
    public static final int CONST_112 = 14;
    public static final int CONST_113 = 1;
    public static final int CONST_114 = 24;
    public static final int CONST_115 = 11;
    public static final int CONST_116 = 2;
    public static final int CONST_117 = 4;
    public static final int CONST_118 = 2;
    public static final int CONST_119 = 0;
    public static final int CONST_120 = 25;
    public static final int CONST_121 = 0;
    public static final int CONST_122 = 12;
    public static final int CONST_123 = 5;
    public static final int CONST_124 = 0;
    public static final int CONST_125 = 1;
    public static final int CONST_126 = 26;
    public static final int CONST_127 = 1;
    public static final int CONST_128 = 13;
    public static final int CONST_129 = 1;
    public static final int CONST_130 = 2;
    public static final int CONST_131 = 27;
    public static final int CONST_132 = 14;
    public static final int CONST_133 = 2;
    public static final int CONST_134 = 3;
    public static final int CONST_135 = 28;
    /**
     * A value of 0 is the only position that fits the one-entry arrays such as ARRAY_2, ARRAY_23
     * or ARRAY_86. No value at all fits ARRAY_4, which is empty.
     */
    public static final int CONST_136 = 0;
    public static final int CONST_137 = 15;
    public static final int CONST_138 = 3;
    public static final int CONST_139 = 4;
    public static final int CONST_140 = 29;
    public static final int CONST_141 = 1;
    public static final int CONST_142 = 18;
    public static final int CONST_143 = 0;
    public static final int CONST_144 = 4;
    public static final int CONST_145 = 5;
    public static final int CONST_146 = 30;
    public static final int CONST_147 = 2;
    public static final int CONST_148 = 19;
    public static final int CONST_149 = 1;
    public static final int CONST_150 = 5;
    public static final int CONST_151 = 6;
    public static final int CONST_152 = 31;
    public static final int CONST_153 = 3;
    public static final int CONST_154 = 2;
    public static final int CONST_155 = 0;
    public static final int CONST_156 = 6;
    public static final int CONST_157 = 7;
    public static final int CONST_158 = 32;
    public static final int CONST_159 = 4;
    public static final int CONST_160 = 0;
    public static final int CONST_161 = 3;
    public static final int CONST_162 = 7;
    public static final int CONST_163 = 8;
    public static final int CONST_164 = 33;
    public static final int CONST_165 = 5;
    public static final int CONST_166 = 1;
    public static final int CONST_167 = 4;
    public static final int CONST_168 = 0;
    public static final int CONST_169 = 8;
    public static final int CONST_170 = 9;
    public static final int CONST_171 = 34;
    public static final int CONST_172 = 6;
    public static final int CONST_173 = 5;
    public static final int CONST_174 = 1;
    public static final int CONST_175 = 9;
    public static final int CONST_176 = 10;
    public static final int CONST_177 = 35;
    public static final int CONST_178 = 7;
    public static final int CONST_179 = 1;
    public static final int CONST_180 = 6;
    public static final int CONST_181 = 2;
    public static final int CONST_182 = 10;
    public static final int CONST_183 = 11;
    public static final int CONST_184 = 37;
    public static final int CONST_185 = 8;
    public static final int CONST_186 = 2;
    public static final int CONST_187 = 7;
    public static final int CONST_188 = 11;
    public static final int CONST_189 = 38;
    public static final int CONST_190 = 9;
    public static final int CONST_191 = 3;
    public static final int CONST_192 = 8;
    public static final int CONST_193 = 0;
    public static final int CONST_194 = 12;
    public static final int CONST_195 = 0;
    public static final int CONST_196 = 39;
    public static final int CONST_197 = 10;
    public static final int CONST_198 = 4;
    public static final int CONST_199 = 9;
    public static final int CONST_200 = 1;
    public static final int CONST_201 = 13;
    /**
     * A value of 1 already falls outside every one-entry array. The shortest arrays it fits are
     * two-entry ones such as ARRAY_6 or ARRAY_56, where it selects the second value.
     */
    public static final int CONST_202 = 1;
    public static final int CONST_203 = 11;
    public static final int CONST_204 = 5;
    public static final int CONST_205 = 10;
    public static final int CONST_206 = 2;
    public static final int CONST_207 = 14;
    public static final int CONST_208 = 2;
    public static final int CONST_209 = 0;
    public static final int CONST_210 = 14;
    public static final int CONST_211 = 6;
    public static final int CONST_212 = 11;
    public static final int CONST_213 = 3;
    public static final int CONST_214 = 15;
    public static final int CONST_215 = 3;
    public static final int CONST_216 = 1;
    public static final int CONST_217 = 15;
    public static final int CONST_218 = 7;
    public static final int CONST_219 = 12;
    public static final int CONST_220 = 4;
    public static final int CONST_221 = 16;
    public static final int CONST_222 = 4;
    public static final int CONST_223 = 2;
    public static final int CONST_224 = 8;
    public static final int CONST_225 = 13;
    public static final int CONST_226 = 5;
    public static final int CONST_227 = 17;
    public static final int CONST_228 = 5;
    public static final int CONST_229 = 3;
    public static final int CONST_230 = 0;
    public static final int CONST_231 = 14;
    public static final int CONST_232 = 6;
    public static final int CONST_233 = 18;
    public static final int CONST_234 = 0;
    public static final int CONST_235 = 6;
    public static final int CONST_236 = 4;
    public static final int CONST_237 = 0;
    public static final int CONST_238 = 15;
    public static final int CONST_239 = 7;
    public static final int CONST_240 = 19;
    public static final int CONST_241 = 1;
    public static final int CONST_242 = 7;
    public static final int CONST_243 = 5;
    public static final int CONST_244 = 0;
    public static final int CONST_245 = 1;
    public static final int CONST_246 = 16;
    public static final int CONST_247 = 8;
    public static final int CONST_248 = 20;
    public static final int CONST_249 = 2;
    public static final int CONST_250 = 8;
    public static final int CONST_251 = 1;
    public static final int CONST_252 = 2;
    public static final int CONST_253 = 17;
    public static final int CONST_254 = 9;
    public static final int CONST_255 = 21;
    public static final int CONST_256 = 3;
    public static final int CONST_257 = 9;
    public static final int CONST_258 = 0;
    /**
     * Values keep repeating down the run (3 occurs here and again two fields later), so searching
     * for a number does not find one field. A field must be changed by name, and only after
     * finding which array its readers index.
     */
    public static final int CONST_259 = 3;
    public static final int CONST_260 = 18;
    public static final int CONST_261 = 10;
    public static final int CONST_262 = 22;
    public static final int CONST_263 = 4;
    public static final int CONST_264 = 1;
    public static final int CONST_265 = 4;
    public static final int CONST_266 = 19;
    public static final int CONST_267 = 11;
    public static final int CONST_268 = 23;
    public static final int CONST_269 = 5;
    public static final int CONST_270 = 2;
    public static final int CONST_271 = 5;
    public static final int CONST_272 = 20;
    public static final int CONST_273 = 12;
    public static final int CONST_274 = 24;
    public static final int CONST_275 = 6;
    public static final int CONST_276 = 3;
    public static final int CONST_277 = 3;
    public static final int CONST_278 = 0;
    public static final int CONST_279 = 6;
    public static final int CONST_280 = 13;
    public static final int CONST_281 = 25;
    public static final int CONST_282 = 7;
    public static final int CONST_283 = 4;
    public static final int CONST_284 = 1;
    public static final int CONST_285 = 7;
    public static final int CONST_286 = 14;
    public static final int CONST_287 = 26;
    public static final int CONST_288 = 0;
    public static final int CONST_289 = 5;
    public static final int CONST_290 = 2;
    public static final int CONST_291 = 8;
    public static final int CONST_292 = 15;
    public static final int CONST_293 = 27;
    public static final int CONST_294 = 1;
    public static final int CONST_295 = 6;
    public static final int CONST_296 = 9;
    public static final int CONST_297 = 16;
    public static final int CONST_298 = 28;
    public static final int CONST_299 = 0;
    public static final int CONST_300 = 2;
    public static final int CONST_301 = 7;
    public static final int CONST_302 = 17;
    public static final int CONST_303 = 29;
    public static final int CONST_304 = 1;
    public static final int CONST_305 = 3;
    public static final int CONST_306 = 8;
    public static final int CONST_307 = 0;
    public static final int CONST_308 = 0;
    public static final int CONST_309 = 18;
    public static final int CONST_310 = 30;
    public static final int CONST_311 = 4;
    public static final int CONST_312 = 9;
    public static final int CONST_313 = 1;
    public static final int CONST_314 = 19;
    public static final int CONST_315 = 31;
    public static final int CONST_316 = 5;
    public static final int CONST_317 = 10;
    public static final int CONST_318 = 2;
    public static final int CONST_319 = 0;
    public static final int CONST_320 = 20;
    public static final int CONST_321 = 32;
    public static final int CONST_322 = 6;
    public static final int CONST_323 = 11;
    public static final int CONST_324 = 3;
    public static final int CONST_325 = 21;
    /**
     * CONST_326 closes the run. The names carry only a sequence number, so nothing in a name pairs
     * a field with an array; that pairing lives entirely in the code that reads them.
     */
    public static final int CONST_326 = 33;

    /**
     * 29 entries, positions 0 to 28. Unlike the int constants, array fields are not inlined: each
     * is built once at class initialization, and every reader shares that one array object.
     * 2130969061 sits at position 12 here but at position 3 in ARRAY_11 and position 1 in
     * ARRAY_20, so positions never carry over between arrays.
     */
    public static final int[] ARRAY_1 = {
        2130968671, 2130968679, 2130968680, 2130968905, 2130968906, 2130968907,
        2130968908, 2130968909, 2130968910, 2130968969, 2130969005, 2130969006,
        2130969061, 2130969201, 2130969212, 2130969220, 2130969221, 2130969223,
        2130969266, 2130969323, 2130969503, 2130969610, 2130969674, 2130969685,
        2130969686, 2130970062, 2130970065, 2130970215, 2130970226
    };

    /**
     * One entry, so position 0 is the only valid index. The same value also opens ARRAY_32 and
     * ARRAY_45, where it likewise sits at position 0.
     */
    public static final int[] ARRAY_2 = {
        16842931
    };

    /**
     * Its single value is also the first entry of ARRAY_24.
     */
    public static final int[] ARRAY_3 = {
        16843071
    };

    /**
     * Empty, with length 0, so a loop over it runs zero times and any indexed read throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ARRAY_4 = {
    };

    /**
     * Six entries, sharing its first two values and its last value with ARRAY_1. The shared
     * positions only line up at the start: 2130970226 is at position 5 here but at 28 in ARRAY_1.
     */
    public static final int[] ARRAY_5 = {
        2130968671, 2130968679, 2130968859, 2130969201, 2130970065, 2130970226
    };

    public static final int[] ARRAY_6 = {
        2130969091, 2130969270
    };

    /**
     * Mixes the two magnitude bands, with one value near 16.8 million followed by seven above 2.13
     * billion. Ascending order puts the smaller band at the front, as it does in every mixed array
     * here.
     */
    public static final int[] ARRAY_7 = {
        16842994, 2130968770, 2130968771, 2130969490, 2130969491, 2130969602,
        2130969959, 2130969969
    };

    /**
     * Same contents as ARRAY_74 but a separate array object, so the two compare unequal with ==
     * and equal with Arrays.equals.
     */
    public static final int[] ARRAY_8 = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * 16843161 is at position 1 here, but at position 0 of ARRAY_10, and it is the only entry of
     * ARRAY_75.
     */
    public static final int[] ARRAY_9 = {
        16842960, 16843161
    };

    public static final int[] ARRAY_10 = {
        16843161, 16843849, 16843850, 16843851
    };

    /**
     * Eight entries: three from the lower band, then five from the upper band, so positions 0 to 2
     * are the smaller values.
     */
    public static final int[] ARRAY_11 = {
        16842964, 16843919, 16844096, 2130969061, 2130969092, 2130969468, 2130969469, 2130970053
    };

    /**
     * The values are not contiguous, because 2130970047 is skipped. Position 2 therefore holds
     * 2130970048, and a position cannot be worked out from a value by subtracting the first entry.
     */
    public static final int[] ARRAY_12 = {
        2130970045, 2130970046, 2130970048, 2130970049
    };

    public static final int[] ARRAY_13 = {
        2130969456, 2130969457
    };

    public static final int[] ARRAY_14 = {
        16843033, 2130970016, 2130970213, 2130970214
    };

    public static final int[] ARRAY_15 = {
        16843074, 2130970206, 2130970207, 2130970208
    };

    /**
     * Seven entries, all from the lower band. Its first value, 16842804, also starts ARRAY_17,
     * ARRAY_25, ARRAY_58 and ARRAY_82.
     */
    public static final int[] ARRAY_16 = {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    /**
     * 21 entries, positions 0 to 20. It holds one lower-band value at position 0, followed by
     * twenty upper-band values.
     */
    public static final int[] ARRAY_17 = {
        16842804, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666,
        2130969029, 2130969030, 2130969033, 2130969035, 2130969037, 2130969038,
        2130969039, 2130969041, 2130969128, 2130969157, 2130969166, 2130969368,
        2130969476, 2130970133, 2130970167
    };

    /**
     * By far the longest array here, with more than a hundred entries. It is one of only two
     * arrays where every constant in the class, up to 49, is an in-range position.
     */
    public static final int[] ARRAY_18 = {
        16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582,
        2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
        2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595,
        2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
        2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
        2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968623,
        2130968624, 2130968625, 2130968626, 2130968661, 2130968732, 2130968763,
        2130968764, 2130968765, 2130968766, 2130968767, 2130968772, 2130968773,
        2130968798, 2130968805, 2130968867, 2130968868, 2130968869, 2130968870,
        2130968871, 2130968872, 2130968873, 2130968880, 2130968881, 2130968888,
        2130968918, 2130969001, 2130969002, 2130969003, 2130969012, 2130969014,
        2130969050, 2130969051, 2130969055, 2130969056, 2130969057, 2130969220,
        2130969253, 2130969486, 2130969487, 2130969488, 2130969489, 2130969492,
        2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498,
        2130969499, 2130969500, 2130969647, 2130969648, 2130969649, 2130969673,
        2130969675, 2130969827, 2130969831, 2130969832, 2130969833, 2130969916,
        2130969919, 2130969920, 2130969921, 2130970004, 2130970005, 2130970070,
        2130970144, 2130970146, 2130970147, 2130970148, 2130970150, 2130970151,
        2130970152, 2130970153, 2130970162, 2130970163, 2130970230, 2130970231,
        2130970232, 2130970233, 2130970286, 2130970314, 2130970315, 2130970316,
        2130970317, 2130970318, 2130970319, 2130970320, 2130970321, 2130970322,
        2130970323
    };

    /**
     * Five entries, all in the upper band, positions 0 to 4.
     */
    public static final int[] ARRAY_19 = {
        2130968672, 2130968685, 2130968687, 2130969559, 2130969619
    };

    /**
     * Begins with the same two values as ARRAY_21, so position 1 holds 2130969061 in both arrays.
     * From position 2 on, the two differ.
     */
    public static final int[] ARRAY_20 = {
        2130968681, 2130969061, 2130969109, 2130969110, 2130969111, 2130969112,
        2130969113, 2130969213
    };

    /**
     * Twelve entries, positions 0 to 11. Only its first two entries match ARRAY_20's.
     */
    public static final int[] ARRAY_21 = {
        2130968681, 2130969061, 2130969311, 2130969316, 2130969318, 2130969319,
        2130969324, 2130969337, 2130969338, 2130969339, 2130969367, 2130969568
    };

    public static final int[] ARRAY_22 = {
        16843840, 2130968681, 2130968700, 2130968701, 2130968702, 2130968703,
        2130968705, 2130968706, 2130968707, 2130969942, 2130969945
    };

    /**
     * A single value, readable only at position 0.
     */
    public static final int[] ARRAY_23 = {
        2130968630
    };

    public static final int[] ARRAY_24 = {
        16843071, 16843072, 2130968777, 2130968778, 2130968779, 2130968781,
        2130968782, 2130968783, 2130968911, 2130968912, 2130968913, 2130968914,
        2130968915
    };

    /**
     * 40 entries, positions 0 to 39: six lower-band values followed by 34 upper-band values.
     * Values 40 and above are out of range here.
     */
    public static final int[] ARRAY_25 = {
        16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968801,
        2130968802, 2130968804, 2130968806, 2130968807, 2130968808, 2130968810,
        2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816,
        2130968821, 2130968822, 2130968823, 2130968825, 2130968852, 2130968853,
        2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130969079,
        2130969211, 2130969225, 2130969234, 2130969867, 2130969942, 2130969945,
        2130969956, 2130970164, 2130970173
    };

    public static final int[] ARRAY_26 = {
        2130968800, 2130968817, 2130968818, 2130968819, 2130969970, 2130969974
    };

    /**
     * Sixteen entries, all in the upper band, positions 0 to 15.
     */
    public static final int[] ARRAY_27 = {
        2130968864, 2130968865, 2130968916, 2130969093, 2130969094, 2130969095,
        2130969096, 2130969097, 2130969098, 2130969099, 2130969896, 2130969898,
        2130970054, 2130970215, 2130970216, 2130970229
    };

    public static final int[] ARRAY_28 = {
        2130969379, 2130969380
    };

    public static final int[] ARRAY_29 = {
        16843173, 16843551, 16844359, 2130968631, 2130969366
    };

    public static final int[] ARRAY_30 = {
        16843015, 2130968768, 2130968774, 2130968775
    };

    public static final int[] ARRAY_31 = {
        2130969348, 2130970052
    };

    public static final int[] ARRAY_32 = {
        16842931, 2130969376, 2130969377, 2130969378, 2130969430, 2130969444,
        2130969445
    };

    public static final int[] ARRAY_33 = {
        2130968652, 2130968656, 2130968693, 2130968866, 2130969036, 2130969179,
        2130970003, 2130970199
    };

    public static final int[] ARRAY_34 = {
        2130969061, 2130969101, 2130969211, 2130969956, 2130969968
    };

    public static final int[] ARRAY_35 = {
        2130968698, 2130968699
    };

    public static final int[] ARRAY_36 = {
        2130968681, 2130968682, 2130968727, 2130969061, 2130969079, 2130969114,
        2130969115, 2130969211, 2130969222, 2130969561, 2130969679, 2130969867,
        2130969942, 2130969945, 2130969956, 2130970279
    };

    /**
     * Its only value is also position 0 of ARRAY_35.
     */
    public static final int[] ARRAY_37 = {
        2130968698
    };

    public static final int[] ARRAY_38 = {
        2130969332, 2130969477
    };

    /**
     * Seven consecutive values, so position i holds 2130969158 + i. For example, position 4 holds
     * 2130969162.
     */
    public static final int[] ARRAY_39 = {
        2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164
    };

    /**
     * Ten entries: five lower-band values at positions 0 to 4, then five upper-band values at
     * positions 5 to 9.
     */
    public static final int[] ARRAY_40 = {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969156, 2130969165,
        2130969166, 2130969167, 2130970258
    };

    public static final int[] ARRAY_41 = {
        16843017, 16843264, 2130969174
    };

    public static final int[] ARRAY_42 = {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
        16843275, 16844048, 16844049, 16844050, 16844051
    };

    public static final int[] ARRAY_43 = {
        16843173, 16844052
    };

    public static final int[] ARRAY_44 = {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130969006, 2130969013,
        2130969567, 2130969954
    };

    public static final int[] ARRAY_45 = {
        16842931, 16842996, 16842997, 16843137
    };

    public static final int[] ARRAY_46 = {
        16843436, 16843437
    };

    /**
     * Four consecutive values, so a value's position is the value minus 2130968674. For example,
     * 2130968677 is at position 3.
     */
    public static final int[] ARRAY_47 = {
        2130968674, 2130968675, 2130968676, 2130968677
    };

    /**
     * Five consecutive values running from 2130969534 to 2130969538, at positions 0 to 4.
     */
    public static final int[] ARRAY_48 = {
        2130969534, 2130969535, 2130969536, 2130969537, 2130969538
    };

    public static final int[] ARRAY_49 = {
        16843191, 16843192, 16843193, 16843194, 16843237, 2130968681, 2130968682,
        2130968926, 2130969061, 2130969223, 2130969226, 2130969230, 2130969231,
        2130969237, 2130969238, 2130969867, 2130969942, 2130969945, 2130970057,
        2130970058
    };

    public static final int[] ARRAY_50 = {
        2130968799, 2130969974
    };

    /**
     * Holds 2130970326, the largest value in the class. It is still below Integer.MAX_VALUE
     * (2147483647), so every entry here fits an int literal.
     */
    public static final int[] ARRAY_51 = {
        16843277, 2130968976, 2130968977, 2130968978, 2130968979, 2130969830,
        2130970324, 2130970325, 2130970326
    };

    public static final int[] ARRAY_52 = {
        16843191, 16843192, 16843193, 16843194, 2130969314, 2130969325, 2130969326,
        2130969333, 2130969334, 2130969339
    };

    public static final int[] ARRAY_53 = {
        16843237, 2130968780, 2130968801, 2130968803, 2130969867, 2130969942,
        2130969945, 2130970047, 2130970057, 2130970058
    };

    public static final int[] ARRAY_54 = {
        2130968774, 2130970281
    };

    /**
     * Its single value also fills ARRAY_77, while ARRAY_54 holds it at position 1 instead of 0.
     */
    public static final int[] ARRAY_55 = {
        2130970281
    };

    /**
     * This adjacent pair, 2130969942 then 2130969945, also appears in ARRAY_22, ARRAY_25,
     * ARRAY_36, ARRAY_49, ARRAY_53 and ARRAY_81, each time at different positions. In ARRAY_22,
     * for example, the pair sits at positions 9 and 10.
     */
    public static final int[] ARRAY_56 = {
        2130969942, 2130969945
    };

    public static final int[] ARRAY_57 = {
        16844159, 2130969476
    };

    /**
     * Equals 16842804 followed by ARRAY_57's two values, so each shared value sits one position
     * later here. 2130969476 is at position 1 in ARRAY_57 and at position 2 here.
     */
    public static final int[] ARRAY_58 = {
        16842804, 16844159, 2130969476
    };

    public static final int[] ARRAY_59 = {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    /**
     * 23 entries: thirteen lower-band values at positions 0 to 12, then ten upper-band values at
     * positions 13 to 22.
     */
    public static final int[] ARRAY_60 = {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
        16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592,
        2130968612, 2130968614, 2130968632, 2130968904, 2130969237, 2130969238,
        2130969620, 2130969948, 2130970234
    };

    public static final int[] ARRAY_61 = {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
        2130969676, 2130970060
    };

    /**
     * 21 entries, positions 0 to 20, with three lower-band values first. 2130969061 lands at
     * position 3 here.
     */
    public static final int[] ARRAY_62 = {
        16842964, 16842973, 16843039, 2130969061, 2130969200, 2130969311, 2130969315,
        2130969317, 2130969318, 2130969319, 2130969322, 2130969325, 2130969326,
        2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969336,
        2130969339, 2130969568
    };

    public static final int[] ARRAY_63 = {
        16843126, 16843465, 2130969636
    };

    public static final int[] ARRAY_64 = {
        2130970044
    };

    public static final int[] ARRAY_65 = {
        2130969641, 2130969644
    };

    public static final int[] ARRAY_66 = {
        16842948, 16842987, 16842993, 2130969120, 2130969121, 2130969122, 2130969123,
        2130969124, 2130969374, 2130969859, 2130970002, 2130970034
    };

    public static final int[] ARRAY_67 = {
        2130969275
    };

    public static final int[] ARRAY_68 = {
        2130968704
    };

    /**
     * Seventeen entries, positions 0 to 16, starting with four lower-band values.
     */
    public static final int[] ARRAY_69 = {
        16842970, 16843039, 16843296, 16843364, 2130968852, 2130968895, 2130968992,
        2130969185, 2130969248, 2130969370, 2130969716, 2130969717, 2130969914,
        2130969915, 2130970061, 2130970066, 2130970305
    };

    /**
     * Ten ascending values with one gap, because 2130968926 is missing. Positions 0 to 4 equal the
     * value minus 2130968921, but from position 5 on the offset is one larger: position 5 holds
     * 2130968927.
     */
    public static final int[] ARRAY_70 = {
        2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968927,
        2130968928, 2130968929, 2130968930, 2130968931
    };

    public static final int[] ARRAY_71 = {
        2130969997, 2130969998
    };

    public static final int[] ARRAY_72 = {
        16843039, 2130968613, 2130968638, 2130968678, 2130969061, 2130969556
    };

    public static final int[] ARRAY_73 = {
        16842930, 16843126, 16843131, 16843362, 2130969674
    };

    /**
     * Same contents as ARRAY_8, but a distinct array object.
     */
    public static final int[] ARRAY_74 = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    public static final int[] ARRAY_75 = {
        16843161
    };

    public static final int[] ARRAY_76 = {
        16843044, 16843045, 16843074, 2130969958, 2130970010, 2130970068, 2130970069,
        2130970071, 2130970202, 2130970203, 2130970204, 2130970243, 2130970244,
        2130970245
    };

    public static final int[] ARRAY_77 = {
        2130970281
    };

    public static final int[] ARRAY_78 = {
        16842754, 16842994, 16843087
    };

    /**
     * 25 entries with gaps at 2130970077 and at 2130970095 to 2130970096. Position 22 therefore
     * holds 2130970097, not 2130970094 + 1.
     */
    public static final int[] ARRAY_79 = {
        2130970072, 2130970073, 2130970074, 2130970075, 2130970076, 2130970078,
        2130970079, 2130970080, 2130970081, 2130970082, 2130970083, 2130970084,
        2130970085, 2130970086, 2130970087, 2130970088, 2130970089, 2130970090,
        2130970091, 2130970092, 2130970093, 2130970094, 2130970097, 2130970098,
        2130970099
    };

    /**
     * Sixteen entries: twelve lower-band values, then four upper-band ones. The last four values
     * also occur in ARRAY_17, where they sit at other positions.
     */
    public static final int[] ARRAY_80 = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
        16843106, 16843107, 16843108, 16843692, 16844165, 2130969157, 2130969166,
        2130970133, 2130970167
    };

    /**
     * 50 entries, positions 0 to 49. Together with ARRAY_18, it is the only array that every
     * constant value, up to 49, can index without going out of range.
     */
    public static final int[] ARRAY_81 = {
        16842906, 16843088, 2130968741, 2130968742, 2130968743, 2130968745, 2130968746,
        2130968747, 2130968748, 2130968753, 2130968754, 2130968755, 2130968938,
        2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130969070,
        2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969080,
        2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969206,
        2130969207, 2130969208, 2130969209, 2130969215, 2130969216, 2130969217,
        2130969218, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654,
        2130969942, 2130969945, 2130970038, 2130970039, 2130970040, 2130970041,
        2130970042
    };

    public static final int[] ARRAY_82 = {
        16842804, 2130969077, 2130969078
    };

    /**
     * 30 entries, positions 0 to 29, starting with two lower-band values.
     */
    public static final int[] ARRAY_83 = {
        16842927, 16843072, 2130968769, 2130968862, 2130968863, 2130968905, 2130968906,
        2130968907, 2130968908, 2130968909, 2130968910, 2130969503, 2130969504,
        2130969558, 2130969568, 2130969608, 2130969609, 2130969674, 2130970062,
        2130970063, 2130970064, 2130970215, 2130970217, 2130970218, 2130970219,
        2130970220, 2130970221, 2130970222, 2130970223, 2130970224
    };

    /**
     * Five entries: two lower-band values at positions 0 and 1, then three upper-band values.
     */
    public static final int[] ARRAY_84 = {
        16842752, 16842970, 2130969642, 2130969643, 2130970193
    };

    public static final int[] ARRAY_85 = {
        16842964, 2130968681, 2130968682
    };

    /**
     * A single lower-band value, readable only at position 0.
     */
    public static final int[] ARRAY_86 = {
        16842948
    };

    /**
     * Three lower-band values, positions 0 to 2. It closes the list of arrays.
     */
    public static final int[] ARRAY_87 = {
        16842960, 16842994, 16842995
    };
}
