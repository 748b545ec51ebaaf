/*
 * Holds fixed tables of int ids, each table an int array named ATTRS_n, and int constants
 * ATTRS_n_INDEX_k that name a position inside one particular table. A caller picks a table, and an
 * index constant then selects the k-th entry; every index constant declared here equals its own
 * suffix k, so it stays correct only while its table keeps the same order. Every table lists its
 * ids in ascending numeric order, with eight-digit values starting 1684 placed before ten-digit
 * values starting 2130. Many tables have no index constants, and several named tables skip some
 * positions. There are no methods and no state beyond these constants, and the abstract class is
 * never instantiated here.
 */
package app.resource;

// Attribute id sets used to read styled attributes, each followed by the positions of single attributes within that set.
public abstract class ResourceIds {
	public static final int[] ATTRS_1 = {
			16842964, 16843919, 16844096, 2130969153, 2130969184, 2130969519, 2130969520, 2130969521,
			2130970001
	};
	/**
	 * Each index constant is a plain position number, so inserting an id before position k moves
	 * the entry that ATTRS_1_INDEX_k reaches; these are compile-time constants, so Java copies
	 * their values into classes that use them, and those classes must be recompiled after a
	 * change.
	 */
	public static final int ATTRS_1_INDEX_0 = 0;
	public static final int ATTRS_1_INDEX_1 = 1;
	public static final int ATTRS_1_INDEX_2 = 2;
	public static final int ATTRS_1_INDEX_3 = 3;
	public static final int ATTRS_1_INDEX_4 = 4;
	public static final int ATTRS_1_INDEX_5 = 5;
	public static final int ATTRS_1_INDEX_6 = 6;
	public static final int ATTRS_1_INDEX_7 = 7;
	public static final int ATTRS_1_INDEX_8 = 8;

	/**
	 * Four ids with no index constants, so the valid positions 0 to 3 are known here only from the
	 * array length.
	 */
	public static final int[] ATTRS_2 = {
			2130969992, 2130969993, 2130969997, 2130969998
	};

	/**
	 * Three ids, 2130969514 to 2130969516, and every position from 0 to 2 has a name below.
	 */
	public static final int[] ATTRS_3 = {
			2130969514, 2130969515, 2130969516
	};
	public static final int ATTRS_3_INDEX_0 = 0;
	public static final int ATTRS_3_INDEX_1 = 1;
	public static final int ATTRS_3_INDEX_2 = 2;

	/**
	 * Twenty-eight ids and no index constants, so nothing in this class names a position in this
	 * table.
	 */
	public static final int[] ATTRS_4 = {
			2130968646, 2130968661, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676,
			2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685,
			2130968686, 2130968687, 2130968688, 2130969335, 2130969336, 2130969425, 2130969617, 2130969622,
			2130969787, 2130969789, 2130970257, 2130970258
	};

	/**
	 * Sixteen ids, of which only position 0 holds an eight-digit value; no positions are named.
	 */
	public static final int[] ATTRS_5 = {
			16843065, 2130969319, 2130969359, 2130969362, 2130969367, 2130969633, 2130969936, 2130969938,
			2130970209, 2130970212, 2130970229, 2130970267, 2130970273, 2130970275, 2130970276, 2130970277
	};

	/**
	 * Seventeen ids with no named positions; 2130969153 sits at position 2 here but at position 3
	 * in ATTRS_1, which shows that a position is only meaningful within its own table.
	 */
	public static final int[] ATTRS_6 = {
			2130968621, 2130968669, 2130969153, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
			2130969223, 2130969224, 2130969323, 2130969628, 2130969750, 2130969801, 2130969803, 2130969804,
			2130969884
	};

	/**
	 * Five ids, positions 0 to 4, none of them named.
	 */
	public static final int[] ATTRS_7 = {
			16843072, 2130969013, 2130969382, 2130969912, 2130969923
	};

	/**
	 * Twenty-five ids, so valid positions run from 0 to 24.
	 */
	public static final int[] ATTRS_8 = {
			16843039, 16843040, 16843840, 2130968669, 2130968695, 2130968696, 2130968697, 2130968698,
			2130968699, 2130968700, 2130968702, 2130968703, 2130968704, 2130968705, 2130969293, 2130969552,
			2130969553, 2130969554, 2130969801, 2130969803, 2130969804, 2130969808, 2130969912, 2130969923,
			2130969935
	};
	/**
	 * Positions 0 to 22 and 24 are named; position 23, holding 2130969923, has none.
	 */
	public static final int ATTRS_8_INDEX_0 = 0;
	public static final int ATTRS_8_INDEX_1 = 1;
	public static final int ATTRS_8_INDEX_2 = 2;
	public static final int ATTRS_8_INDEX_3 = 3;
	public static final int ATTRS_8_INDEX_4 = 4;
	public static final int ATTRS_8_INDEX_5 = 5;
	public static final int ATTRS_8_INDEX_6 = 6;
	public static final int ATTRS_8_INDEX_7 = 7;
	public static final int ATTRS_8_INDEX_8 = 8;
	public static final int ATTRS_8_INDEX_9 = 9;
	public static final int ATTRS_8_INDEX_10 = 10;
	public static final int ATTRS_8_INDEX_11 = 11;
	public static final int ATTRS_8_INDEX_12 = 12;
	public static final int ATTRS_8_INDEX_13 = 13;
	public static final int ATTRS_8_INDEX_14 = 14;
	public static final int ATTRS_8_INDEX_15 = 15;
	public static final int ATTRS_8_INDEX_16 = 16;
	public static final int ATTRS_8_INDEX_17 = 17;
	public static final int ATTRS_8_INDEX_18 = 18;
	public static final int ATTRS_8_INDEX_19 = 19;
	public static final int ATTRS_8_INDEX_20 = 20;
	public static final int ATTRS_8_INDEX_21 = 21;
	public static final int ATTRS_8_INDEX_22 = 22;
	/**
	 * The sequence skips from 22 to 24. If the id at position 23 were removed, 2130969935 would
	 * move to 23 and this constant would point one past the end, so reading with it would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int ATTRS_8_INDEX_24 = 24;

	/**
	 * Eleven consecutive ids from 2130968821 to 2130968831, of which only the first position is
	 * named.
	 */
	public static final int[] ATTRS_9 = {
			2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828,
			2130968829, 2130968830, 2130968831
	};
	/**
	 * The sole constant for this table; it reaches 2130968821.
	 */
	public static final int ATTRS_9_INDEX_0 = 0;

	/**
	 * Forty-two ids, so positions run from 0 to 41, with the seven eight-digit values at positions
	 * 0 to 6.
	 */
	public static final int[] ATTRS_10 = {
			16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968862, 2130968863,
			2130968867, 2130968868, 2130968871, 2130968872, 2130968873, 2130968875, 2130968876, 2130968877,
			2130968878, 2130968879, 2130968880, 2130968881, 2130968886, 2130968887, 2130968888, 2130968890,
			2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130969170,
			2130969320, 2130969339, 2130969344, 2130969888, 2130969912, 2130969923, 2130969944, 2130970123,
			2130970138
	};
	/**
	 * Named positions are 0, 1, 3 to 37 and 39 to 41; position 2 (16842904) and position 38
	 * (2130969912) have no constant.
	 */
	public static final int ATTRS_10_INDEX_0 = 0;
	public static final int ATTRS_10_INDEX_1 = 1;
	/**
	 * The names jump from 1 to 3, so nothing names the entry 16842904.
	 */
	public static final int ATTRS_10_INDEX_3 = 3;
	public static final int ATTRS_10_INDEX_4 = 4;
	public static final int ATTRS_10_INDEX_5 = 5;
	public static final int ATTRS_10_INDEX_6 = 6;
	public static final int ATTRS_10_INDEX_7 = 7;
	public static final int ATTRS_10_INDEX_8 = 8;
	public static final int ATTRS_10_INDEX_9 = 9;
	public static final int ATTRS_10_INDEX_10 = 10;
	public static final int ATTRS_10_INDEX_11 = 11;
	public static final int ATTRS_10_INDEX_12 = 12;
	public static final int ATTRS_10_INDEX_13 = 13;
	public static final int ATTRS_10_INDEX_14 = 14;
	public static final int ATTRS_10_INDEX_15 = 15;
	public static final int ATTRS_10_INDEX_16 = 16;
	public static final int ATTRS_10_INDEX_17 = 17;
	public static final int ATTRS_10_INDEX_18 = 18;
	public static final int ATTRS_10_INDEX_19 = 19;
	public static final int ATTRS_10_INDEX_20 = 20;
	public static final int ATTRS_10_INDEX_21 = 21;
	public static final int ATTRS_10_INDEX_22 = 22;
	public static final int ATTRS_10_INDEX_23 = 23;
	public static final int ATTRS_10_INDEX_24 = 24;
	public static final int ATTRS_10_INDEX_25 = 25;
	public static final int ATTRS_10_INDEX_26 = 26;
	public static final int ATTRS_10_INDEX_27 = 27;
	public static final int ATTRS_10_INDEX_28 = 28;
	public static final int ATTRS_10_INDEX_29 = 29;
	public static final int ATTRS_10_INDEX_30 = 30;
	public static final int ATTRS_10_INDEX_31 = 31;
	public static final int ATTRS_10_INDEX_32 = 32;
	public static final int ATTRS_10_INDEX_33 = 33;
	public static final int ATTRS_10_INDEX_34 = 34;
	public static final int ATTRS_10_INDEX_35 = 35;
	public static final int ATTRS_10_INDEX_36 = 36;
	public static final int ATTRS_10_INDEX_37 = 37;
	/**
	 * The names jump from 37 to 39, which leaves 2130969912 at position 38 unnamed while
	 * 2130969923 at 39 is named.
	 */
	public static final int ATTRS_10_INDEX_39 = 39;
	public static final int ATTRS_10_INDEX_40 = 40;
	/**
	 * Position 41 is the last valid one, since the table holds 42 ids.
	 */
	public static final int ATTRS_10_INDEX_41 = 41;

	/**
	 * Seven ids and no index constants.
	 */
	public static final int[] ATTRS_11 = {
			2130968861, 2130968882, 2130968883, 2130968884, 2130969909, 2130969956, 2130969957
	};

	/**
	 * Five ids and no index constants.
	 */
	public static final int[] ATTRS_12 = {
			2130969358, 2130969361, 2130969363, 2130969365, 2130969366
	};

	/**
	 * Two ids, and both positions are named below.
	 */
	public static final int[] ATTRS_13 = {
			2130968906, 2130968909
	};
	public static final int ATTRS_13_INDEX_0 = 0;
	public static final int ATTRS_13_INDEX_1 = 1;

	/**
	 * Three ids, all named; 2130969589 is at position 1 here and is also the single entry, at
	 * position 0, of ATTRS_52.
	 */
	public static final int[] ATTRS_14 = {
			2130968907, 2130969589, 2130969910
	};
	public static final int ATTRS_14_INDEX_0 = 0;
	public static final int ATTRS_14_INDEX_1 = 1;
	public static final int ATTRS_14_INDEX_2 = 2;

	/**
	 * Thirty-three ids with no named positions, so valid positions run from 0 to 32.
	 */
	public static final int[] ATTRS_15 = {
			2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130969054, 2130969195,
			2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
			2130969204, 2130969205, 2130969217, 2130969287, 2130969621, 2130969896, 2130969898, 2130970002,
			2130970013, 2130970015, 2130970179, 2130970181, 2130970182, 2130970189, 2130970190, 2130970193,
			2130970196
	};

	/**
	 * Two ids and no index constants.
	 */
	public static final int[] ATTRS_16 = {
			2130969441, 2130969442
	};

	/**
	 * Three ids, none named; the same three appear in ATTRS_8 at positions 3, 18 and 21.
	 */
	public static final int[] ATTRS_17 = {
			2130968669, 2130969801, 2130969808
	};

	/**
	 * Seven ids and no index constants.
	 */
	public static final int[] ATTRS_18 = {
			2130968921, 2130969153, 2130969207, 2130969208, 2130969320, 2130969944, 2130969948
	};

	/**
	 * Two ids, both named; the first is also the only id in ATTRS_21.
	 */
	public static final int[] ATTRS_19 = {
			2130968693, 2130968694
	};
	public static final int ATTRS_19_INDEX_0 = 0;
	public static final int ATTRS_19_INDEX_1 = 1;

	/**
	 * Seventeen ids, so positions run from 0 to 16.
	 */
	public static final int[] ATTRS_20 = {
			16842766, 2130968669, 2130968670, 2130968709, 2130969153, 2130969170, 2130969225, 2130969226,
			2130969320, 2130969337, 2130969619, 2130969847, 2130969888, 2130969912, 2130969923, 2130969944,
			2130970252
	};
	/**
	 * Named positions are 0 to 12, 15 and 16; positions 13 and 14 hold 2130969912 and 2130969923
	 * and have no constants.
	 */
	public static final int ATTRS_20_INDEX_0 = 0;
	public static final int ATTRS_20_INDEX_1 = 1;
	public static final int ATTRS_20_INDEX_2 = 2;
	public static final int ATTRS_20_INDEX_3 = 3;
	public static final int ATTRS_20_INDEX_4 = 4;
	public static final int ATTRS_20_INDEX_5 = 5;
	public static final int ATTRS_20_INDEX_6 = 6;
	public static final int ATTRS_20_INDEX_7 = 7;
	public static final int ATTRS_20_INDEX_8 = 8;
	public static final int ATTRS_20_INDEX_9 = 9;
	public static final int ATTRS_20_INDEX_10 = 10;
	public static final int ATTRS_20_INDEX_11 = 11;
	public static final int ATTRS_20_INDEX_12 = 12;
	/**
	 * The names jump from 12 to 15, so the next named entry is 2130969944.
	 */
	public static final int ATTRS_20_INDEX_15 = 15;
	public static final int ATTRS_20_INDEX_16 = 16;

	/**
	 * One id, equal to ATTRS_19[0]; each of the two tables names it with the constant 0.
	 */
	public static final int[] ATTRS_21 = {
			2130968693
	};
	public static final int ATTRS_21_INDEX_0 = 0;

	/**
	 * Five ids with no named positions; its positions 1 to 4 hold the same ids as positions 0 to 3
	 * of ATTRS_25.
	 */
	public static final int[] ATTRS_22 = {
			2130968669, 2130969550, 2130969552, 2130969553, 2130969554
	};

	/**
	 * Two ids and no index constants.
	 */
	public static final int[] ATTRS_23 = {
			2130969332, 2130969524
	};

	/**
	 * Three ids, two of them eight-digit, and all three positions are named.
	 */
	public static final int[] ATTRS_24 = {
			16843017, 16843264, 2130969289
	};
	public static final int ATTRS_24_INDEX_0 = 0;
	public static final int ATTRS_24_INDEX_1 = 1;
	public static final int ATTRS_24_INDEX_2 = 2;

	/**
	 * Nine ids with no named positions; it begins with the last four ids of ATTRS_22, each one
	 * place earlier than there.
	 */
	public static final int[] ATTRS_25 = {
			2130969550, 2130969552, 2130969553, 2130969554, 2130969801, 2130969803, 2130969804, 2130969806,
			2130969808
	};

	/**
	 * Five ids and no index constants.
	 */
	public static final int[] ATTRS_26 = {
			2130969357, 2130969364, 2130970225, 2130970227, 2130970228
	};

	/**
	 * Five ids and no index constants.
	 */
	public static final int[] ATTRS_27 = {
			2130969021, 2130969022, 2130969037, 2130969362, 2130969366
	};

	/**
	 * Five ids and no index constants; its last id, 2130968669, recurs in many other tables at
	 * different positions.
	 */
	public static final int[] ATTRS_28 = {
			2130968662, 2130968663, 2130968664, 2130968665, 2130968669
	};

	/**
	 * Six consecutive ids, 2130969558 to 2130969563, with no named positions.
	 */
	public static final int[] ATTRS_29 = {
			2130969558, 2130969559, 2130969560, 2130969561, 2130969562, 2130969563
	};

	/**
	 * Seven ids, and every position from 0 to 6 is named.
	 */
	public static final int[] ATTRS_30 = {
			16843296, 16843916, 2130969145, 2130969951, 2130969952, 2130969953, 2130969954
	};
	public static final int ATTRS_30_INDEX_0 = 0;
	public static final int ATTRS_30_INDEX_1 = 1;
	public static final int ATTRS_30_INDEX_2 = 2;
	public static final int ATTRS_30_INDEX_3 = 3;
	public static final int ATTRS_30_INDEX_4 = 4;
	public static final int ATTRS_30_INDEX_5 = 5;
	public static final int ATTRS_30_INDEX_6 = 6;

	/**
	 * Twenty-four ids, so positions run from 0 to 23.
	 */
	public static final int[] ATTRS_31 = {
			16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968669, 2130968670,
			2130969064, 2130969153, 2130969338, 2130969340, 2130969342, 2130969343, 2130969345, 2130969346,
			2130969797, 2130969888, 2130969912, 2130969923, 2130970004, 2130970005, 2130970195
	};
	/**
	 * Named positions are 0 to 19 and 21 to 23; position 20, holding 2130969923, has no constant.
	 */
	public static final int ATTRS_31_INDEX_0 = 0;
	public static final int ATTRS_31_INDEX_1 = 1;
	public static final int ATTRS_31_INDEX_2 = 2;
	public static final int ATTRS_31_INDEX_3 = 3;
	public static final int ATTRS_31_INDEX_4 = 4;
	public static final int ATTRS_31_INDEX_5 = 5;
	public static final int ATTRS_31_INDEX_6 = 6;
	public static final int ATTRS_31_INDEX_7 = 7;
	public static final int ATTRS_31_INDEX_8 = 8;
	public static final int ATTRS_31_INDEX_9 = 9;
	public static final int ATTRS_31_INDEX_10 = 10;
	public static final int ATTRS_31_INDEX_11 = 11;
	public static final int ATTRS_31_INDEX_12 = 12;
	public static final int ATTRS_31_INDEX_13 = 13;
	public static final int ATTRS_31_INDEX_14 = 14;
	public static final int ATTRS_31_INDEX_15 = 15;
	public static final int ATTRS_31_INDEX_16 = 16;
	public static final int ATTRS_31_INDEX_17 = 17;
	public static final int ATTRS_31_INDEX_18 = 18;
	public static final int ATTRS_31_INDEX_19 = 19;
	/**
	 * The names jump from 19 to 21, skipping the single unnamed position.
	 */
	public static final int ATTRS_31_INDEX_21 = 21;
	public static final int ATTRS_31_INDEX_22 = 22;
	public static final int ATTRS_31_INDEX_23 = 23;

	/**
	 * Six ids, and every position from 0 to 5 is named.
	 */
	public static final int[] ATTRS_32 = {
			16842766, 16843027, 2130968742, 2130969369, 2130969912, 2130969923
	};
	public static final int ATTRS_32_INDEX_0 = 0;
	public static final int ATTRS_32_INDEX_1 = 1;
	public static final int ATTRS_32_INDEX_2 = 2;
	public static final int ATTRS_32_INDEX_3 = 3;
	public static final int ATTRS_32_INDEX_4 = 4;
	public static final int ATTRS_32_INDEX_5 = 5;

	/**
	 * Eight ids, but only positions 0, 2, 4 and 7 are named.
	 */
	public static final int[] ATTRS_33 = {
			16842766, 16843027, 2130968860, 2130969369, 2130969909, 2130969912, 2130969923, 2130969957
	};
	/**
	 * For example, ATTRS_33_INDEX_7 reaches the last entry, 2130969957, and ATTRS_33_INDEX_4
	 * reaches 2130969909.
	 */
	public static final int ATTRS_33_INDEX_0 = 0;
	public static final int ATTRS_33_INDEX_2 = 2;
	public static final int ATTRS_33_INDEX_4 = 4;
	public static final int ATTRS_33_INDEX_7 = 7;

	/**
	 * Eleven ids, so positions run from 0 to 10.
	 */
	public static final int[] ATTRS_34 = {
			16843277, 2130968669, 2130969095, 2130969096, 2130969097, 2130969098, 2130969756, 2130969871,
			2130970289, 2130970290, 2130970291
	};
	/**
	 * Naming starts at 1, so position 0 (16843277) and, later, position 6 (2130969756) have no
	 * constants.
	 */
	public static final int ATTRS_34_INDEX_1 = 1;
	public static final int ATTRS_34_INDEX_2 = 2;
	public static final int ATTRS_34_INDEX_3 = 3;
	public static final int ATTRS_34_INDEX_4 = 4;
	public static final int ATTRS_34_INDEX_5 = 5;
	/**
	 * The names jump from 5 to 7, skipping 2130969756.
	 */
	public static final int ATTRS_34_INDEX_7 = 7;
	public static final int ATTRS_34_INDEX_8 = 8;
	public static final int ATTRS_34_INDEX_9 = 9;
	public static final int ATTRS_34_INDEX_10 = 10;

	/**
	 * Ten ids, and every position from 0 to 9 is named; the four eight-digit ids also sit at
	 * positions 2 to 5 of ATTRS_31.
	 */
	public static final int[] ATTRS_35 = {
			16843191, 16843192, 16843193, 16843194, 2130969379, 2130969396, 2130969397, 2130969405,
			2130969406, 2130969411
	};
	public static final int ATTRS_35_INDEX_0 = 0;
	public static final int ATTRS_35_INDEX_1 = 1;
	public static final int ATTRS_35_INDEX_2 = 2;
	public static final int ATTRS_35_INDEX_3 = 3;
	public static final int ATTRS_35_INDEX_4 = 4;
	public static final int ATTRS_35_INDEX_5 = 5;
	public static final int ATTRS_35_INDEX_6 = 6;
	public static final int ATTRS_35_INDEX_7 = 7;
	public static final int ATTRS_35_INDEX_8 = 8;
	public static final int ATTRS_35_INDEX_9 = 9;

	/**
	 * Thirteen ids, so positions run from 0 to 12.
	 */
	public static final int[] ATTRS_36 = {
			16843237, 2130968816, 2130968862, 2130968864, 2130968865, 2130968866, 2130968867, 2130969888,
			2130969912, 2130969923, 2130969994, 2130970004, 2130970005
	};
	/**
	 * Named positions are 0 to 7, 11 and 12; positions 8 to 10 have no constants.
	 */
	public static final int ATTRS_36_INDEX_0 = 0;
	public static final int ATTRS_36_INDEX_1 = 1;
	public static final int ATTRS_36_INDEX_2 = 2;
	public static final int ATTRS_36_INDEX_3 = 3;
	public static final int ATTRS_36_INDEX_4 = 4;
	public static final int ATTRS_36_INDEX_5 = 5;
	public static final int ATTRS_36_INDEX_6 = 6;
	public static final int ATTRS_36_INDEX_7 = 7;
	/**
	 * The names jump from 7 to 11, skipping 2130969912, 2130969923 and 2130969994.
	 */
	public static final int ATTRS_36_INDEX_11 = 11;
	public static final int ATTRS_36_INDEX_12 = 12;

	/**
	 * Eleven ids, so positions run from 0 to 10.
	 */
	public static final int[] ATTRS_37 = {
			16843015, 2130968734, 2130968736, 2130968738, 2130968739, 2130968745, 2130968853, 2130968869,
			2130969172, 2130969179, 2130970254
	};
	public static final int ATTRS_37_INDEX_0 = 0;
	public static final int ATTRS_37_INDEX_1 = 1;
	public static final int ATTRS_37_INDEX_2 = 2;
	public static final int ATTRS_37_INDEX_3 = 3;
	public static final int ATTRS_37_INDEX_4 = 4;
	/**
	 * The names jump from 4 to 6, so 2130968745 at position 5 has no name here, although ATTRS_40
	 * names it at position 0.
	 */
	public static final int ATTRS_37_INDEX_6 = 6;
	public static final int ATTRS_37_INDEX_7 = 7;
	public static final int ATTRS_37_INDEX_8 = 8;
	public static final int ATTRS_37_INDEX_9 = 9;
	public static final int ATTRS_37_INDEX_10 = 10;

	/**
	 * Two ids and no index constants.
	 */
	public static final int[] ATTRS_38 = {
			2130969995, 2130969996
	};

	/**
	 * Five ids; positions 0 to 3 are named, and position 4 (2130969427) is not.
	 */
	public static final int[] ATTRS_39 = {
			2130969117, 2130969122, 2130969123, 2130969125, 2130969427
	};
	public static final int ATTRS_39_INDEX_0 = 0;
	public static final int ATTRS_39_INDEX_1 = 1;
	public static final int ATTRS_39_INDEX_2 = 2;
	public static final int ATTRS_39_INDEX_3 = 3;

	/**
	 * Two ids, both named; they are the entries at positions 5 and 10 of ATTRS_37.
	 */
	public static final int[] ATTRS_40 = {
			2130968745, 2130970254
	};
	public static final int ATTRS_40_INDEX_0 = 0;
	public static final int ATTRS_40_INDEX_1 = 1;

	/**
	 * Two ids, both named; these two values also occur in many other tables, for example at
	 * positions 63 and 64 of ATTRS_69 and 13 and 14 of ATTRS_20, so a constant from one table
	 * cannot be used with another.
	 */
	public static final int[] ATTRS_41 = {
			2130969912, 2130969923
	};
	public static final int ATTRS_41_INDEX_0 = 0;
	public static final int ATTRS_41_INDEX_1 = 1;

	/**
	 * Two ids, both named.
	 */
	public static final int[] ATTRS_42 = {
			2130969092, 2130970003
	};
	public static final int ATTRS_42_INDEX_0 = 0;
	public static final int ATTRS_42_INDEX_1 = 1;

	/**
	 * Seven ids in two runs, 2130970152 to 2130970155 and 2130970214 to 2130970216, with no named
	 * positions.
	 */
	public static final int[] ATTRS_43 = {
			2130970152, 2130970153, 2130970154, 2130970155, 2130970214, 2130970215, 2130970216
	};

	/**
	 * Five ids, and every position from 0 to 4 is named.
	 */
	public static final int[] ATTRS_44 = {
			16843958, 16844144, 16844159, 2130969285, 2130969523
	};
	public static final int ATTRS_44_INDEX_0 = 0;
	public static final int ATTRS_44_INDEX_1 = 1;
	public static final int ATTRS_44_INDEX_2 = 2;
	public static final int ATTRS_44_INDEX_3 = 3;
	public static final int ATTRS_44_INDEX_4 = 4;

	/**
	 * Three ids, all named; 16844159 and 2130969523 sit at positions 1 and 2 here but at 2 and 4
	 * in ATTRS_44.
	 */
	public static final int[] ATTRS_45 = {
			16842804, 16844159, 2130969523
	};
	public static final int ATTRS_45_INDEX_0 = 0;
	public static final int ATTRS_45_INDEX_1 = 1;
	public static final int ATTRS_45_INDEX_2 = 2;

	/**
	 * Three ids and no index constants.
	 */
	public static final int[] ATTRS_46 = {
			2130968669, 2130968908, 2130969416
	};

	/**
	 * Five ids, and every position from 0 to 4 is named.
	 */
	public static final int[] ATTRS_47 = {
			2130969544, 2130969546, 2130969750, 2130970014, 2130970180
	};
	public static final int ATTRS_47_INDEX_0 = 0;
	public static final int ATTRS_47_INDEX_1 = 1;
	public static final int ATTRS_47_INDEX_2 = 2;
	public static final int ATTRS_47_INDEX_3 = 3;
	public static final int ATTRS_47_INDEX_4 = 4;

	/**
	 * Twelve ids and no index constants.
	 */
	public static final int[] ATTRS_48 = {
			16843093, 16843097, 16843173, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189,
			2130969192, 2130969206, 2130969551, 2130969912
	};

	/**
	 * Twenty-four ids and no index constants.
	 */
	public static final int[] ATTRS_49 = {
			2130968617, 2130968669, 2130969153, 2130969333, 2130969334, 2130969341, 2130969376, 2130969378,
			2130969380, 2130969384, 2130969386, 2130969387, 2130969391, 2130969392, 2130969393, 2130969408,
			2130969409, 2130969410, 2130969411, 2130969420, 2130969421, 2130969424, 2130969625, 2130969627
	};

	/**
	 * Eighteen ids and no index constants.
	 */
	public static final int[] ATTRS_50 = {
			2130968920, 2130969046, 2130969184, 2130969191, 2130969193, 2130969194, 2130969312, 2130969313,
			2130969389, 2130969404, 2130969629, 2130969801, 2130969806, 2130969808, 2130969899, 2130969912,
			2130969923, 2130970011
	};

	/**
	 * Thirty-eight ids, so positions run from 0 to 37.
	 */
	public static final int[] ATTRS_51 = {
			16842931, 16842964, 16842973, 16843039, 2130968712, 2130969122, 2130969123, 2130969143,
			2130969153, 2130969167, 2130969312, 2130969378, 2130969381, 2130969385, 2130969386, 2130969387,
			2130969388, 2130969393, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401,
			2130969402, 2130969407, 2130969409, 2130969411, 2130969413, 2130969627, 2130969912, 2130969923,
			2130969989, 2130970007, 2130970008, 2130970009, 2130970010, 2130970204
	};
	/**
	 * Naming starts at 1, so position 0 (16842931) and positions 30 and 31 (2130969912 and
	 * 2130969923) have no constants.
	 */
	public static final int ATTRS_51_INDEX_1 = 1;
	public static final int ATTRS_51_INDEX_2 = 2;
	public static final int ATTRS_51_INDEX_3 = 3;
	public static final int ATTRS_51_INDEX_4 = 4;
	public static final int ATTRS_51_INDEX_5 = 5;
	public static final int ATTRS_51_INDEX_6 = 6;
	public static final int ATTRS_51_INDEX_7 = 7;
	public static final int ATTRS_51_INDEX_8 = 8;
	public static final int ATTRS_51_INDEX_9 = 9;
	public static final int ATTRS_51_INDEX_10 = 10;
	public static final int ATTRS_51_INDEX_11 = 11;
	public static final int ATTRS_51_INDEX_12 = 12;
	public static final int ATTRS_51_INDEX_13 = 13;
	public static final int ATTRS_51_INDEX_14 = 14;
	public static final int ATTRS_51_INDEX_15 = 15;
	public static final int ATTRS_51_INDEX_16 = 16;
	public static final int ATTRS_51_INDEX_17 = 17;
	public static final int ATTRS_51_INDEX_18 = 18;
	public static final int ATTRS_51_INDEX_19 = 19;
	public static final int ATTRS_51_INDEX_20 = 20;
	public static final int ATTRS_51_INDEX_21 = 21;
	public static final int ATTRS_51_INDEX_22 = 22;
	public static final int ATTRS_51_INDEX_23 = 23;
	public static final int ATTRS_51_INDEX_24 = 24;
	public static final int ATTRS_51_INDEX_25 = 25;
	public static final int ATTRS_51_INDEX_26 = 26;
	public static final int ATTRS_51_INDEX_27 = 27;
	public static final int ATTRS_51_INDEX_28 = 28;
	public static final int ATTRS_51_INDEX_29 = 29;
	/**
	 * The names jump from 29 to 32, and the next named entry is 2130969989.
	 */
	public static final int ATTRS_51_INDEX_32 = 32;
	public static final int ATTRS_51_INDEX_33 = 33;
	public static final int ATTRS_51_INDEX_34 = 34;
	public static final int ATTRS_51_INDEX_35 = 35;
	public static final int ATTRS_51_INDEX_36 = 36;
	public static final int ATTRS_51_INDEX_37 = 37;

	/**
	 * One id, named at position 0.
	 */
	public static final int[] ATTRS_52 = {
			2130969589
	};
	public static final int ATTRS_52_INDEX_0 = 0;

	/**
	 * Two ids and no index constants.
	 */
	public static final int[] ATTRS_53 = {
			2130969634, 2130970256
	};

	/**
	 * One id, named at position 0.
	 */
	public static final int[] ATTRS_54 = {
			2130969370
	};
	public static final int ATTRS_54_INDEX_0 = 0;

	/**
	 * One id, named at position 0.
	 */
	public static final int[] ATTRS_55 = {
			2130968701
	};
	public static final int ATTRS_55_INDEX_0 = 0;

	/**
	 * Seventeen ids, four of them eight-digit, and no index constants.
	 */
	public static final int[] ATTRS_56 = {
			16842804, 16843039, 16843087, 16843088, 2130968669, 2130969100, 2130969103, 2130969153,
			2130969288, 2130969321, 2130969519, 2130969520, 2130969750, 2130970004, 2130970005, 2130970120,
			2130970178
	};

	/**
	 * Twenty-nine ids and no index constants.
	 */
	public static final int[] ATTRS_57 = {
			16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968635, 2130968636,
			2130968649, 2130968656, 2130968669, 2130968910, 2130969012, 2130969102, 2130969296, 2130969312,
			2130969321, 2130969347, 2130969433, 2130969867, 2130969868, 2130969900, 2130969901, 2130969902,
			2130970012, 2130970022, 2130970253, 2130970265
	};

	/**
	 * Ten ids, and every position from 0 to 9 is named; the run skips 2130969064, so from position
	 * 5 on each id is one more than its position plus 2130969059.
	 */
	public static final int[] ATTRS_58 = {
			2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969065, 2130969066, 2130969067,
			2130969068, 2130969069
	};
	public static final int ATTRS_58_INDEX_0 = 0;
	public static final int ATTRS_58_INDEX_1 = 1;
	public static final int ATTRS_58_INDEX_2 = 2;
	public static final int ATTRS_58_INDEX_3 = 3;
	public static final int ATTRS_58_INDEX_4 = 4;
	public static final int ATTRS_58_INDEX_5 = 5;
	public static final int ATTRS_58_INDEX_6 = 6;
	public static final int ATTRS_58_INDEX_7 = 7;
	public static final int ATTRS_58_INDEX_8 = 8;
	public static final int ATTRS_58_INDEX_9 = 9;

	/**
	 * Eleven ids and no index constants.
	 */
	public static final int[] ATTRS_59 = {
			2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969912,
			2130969923, 2130970004, 2130970005
	};

	/**
	 * Eight ids whose first five equal the first five entries of ATTRS_8, at the same positions.
	 */
	public static final int[] ATTRS_60 = {
			16843039, 16843040, 16843840, 2130968669, 2130968695, 2130969058, 2130969912, 2130969923
	};
	/**
	 * Only positions 2 to 6 are named; positions 0, 1 and 7 have no constants.
	 */
	public static final int ATTRS_60_INDEX_2 = 2;
	public static final int ATTRS_60_INDEX_3 = 3;
	public static final int ATTRS_60_INDEX_4 = 4;
	public static final int ATTRS_60_INDEX_5 = 5;
	public static final int ATTRS_60_INDEX_6 = 6;

	/**
	 * Forty-one ids and no index constants, so positions run from 0 to 40.
	 */
	public static final int[] ATTRS_61 = {
			16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968854, 2130969310, 2130969311,
			2130969419, 2130969422, 2130969636, 2130970149, 2130970150, 2130970151, 2130970156, 2130970157,
			2130970158, 2130970162, 2130970163, 2130970164, 2130970165, 2130970166, 2130970172, 2130970173,
			2130970174, 2130970175, 2130970209, 2130970210, 2130970211, 2130970213, 2130970217, 2130970218,
			2130970219, 2130970220, 2130970221, 2130970222, 2130970223, 2130970224, 2130970226, 2130970228
	};

	/**
	 * Three consecutive ids and no index constants.
	 */
	public static final int[] ATTRS_62 = {
			2130969961, 2130969962, 2130969963
	};

	/**
	 * Ten ids, and every position from 0 to 9 is named.
	 */
	public static final int[] ATTRS_63 = {
			16843039, 2130968615, 2130968638, 2130968666, 2130968669, 2130968670, 2130969153, 2130969615,
			2130969912, 2130969923
	};
	public static final int ATTRS_63_INDEX_0 = 0;
	public static final int ATTRS_63_INDEX_1 = 1;
	public static final int ATTRS_63_INDEX_2 = 2;
	public static final int ATTRS_63_INDEX_3 = 3;
	public static final int ATTRS_63_INDEX_4 = 4;
	public static final int ATTRS_63_INDEX_5 = 5;
	public static final int ATTRS_63_INDEX_6 = 6;
	public static final int ATTRS_63_INDEX_7 = 7;
	public static final int ATTRS_63_INDEX_8 = 8;
	public static final int ATTRS_63_INDEX_9 = 9;

	/**
	 * One id, named at position 0.
	 */
	public static final int[] ATTRS_64 = {
			2130970278
	};
	public static final int ATTRS_64_INDEX_0 = 0;

	/**
	 * One id and no index constant; the same value is ATTRS_40[1] and ATTRS_37[10].
	 */
	public static final int[] ATTRS_65 = {
			2130970254
	};

	/**
	 * Three ids, all eight-digit, and no index constants.
	 */
	public static final int[] ATTRS_66 = {
			16842754, 16842994, 16843087
	};

	/**
	 * Twenty-seven ids. 2130970050 and 2130970053 are absent, so position equals id minus
	 * 2130970028 only up to position 21; position 22 holds 2130970051.
	 */
	public static final int[] ATTRS_67 = {
			2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033, 2130970034, 2130970035,
			2130970036, 2130970037, 2130970038, 2130970039, 2130970040, 2130970041, 2130970042, 2130970043,
			2130970044, 2130970045, 2130970046, 2130970047, 2130970048, 2130970049, 2130970051, 2130970052,
			2130970054, 2130970055, 2130970056
	};
	/**
	 * All positions from 0 to 26 are named.
	 */
	public static final int ATTRS_67_INDEX_0 = 0;
	public static final int ATTRS_67_INDEX_1 = 1;
	public static final int ATTRS_67_INDEX_2 = 2;
	public static final int ATTRS_67_INDEX_3 = 3;
	public static final int ATTRS_67_INDEX_4 = 4;
	public static final int ATTRS_67_INDEX_5 = 5;
	public static final int ATTRS_67_INDEX_6 = 6;
	public static final int ATTRS_67_INDEX_7 = 7;
	public static final int ATTRS_67_INDEX_8 = 8;
	public static final int ATTRS_67_INDEX_9 = 9;
	public static final int ATTRS_67_INDEX_10 = 10;
	public static final int ATTRS_67_INDEX_11 = 11;
	public static final int ATTRS_67_INDEX_12 = 12;
	public static final int ATTRS_67_INDEX_13 = 13;
	public static final int ATTRS_67_INDEX_14 = 14;
	public static final int ATTRS_67_INDEX_15 = 15;
	public static final int ATTRS_67_INDEX_16 = 16;
	public static final int ATTRS_67_INDEX_17 = 17;
	public static final int ATTRS_67_INDEX_18 = 18;
	public static final int ATTRS_67_INDEX_19 = 19;
	public static final int ATTRS_67_INDEX_20 = 20;
	public static final int ATTRS_67_INDEX_21 = 21;
	public static final int ATTRS_67_INDEX_22 = 22;
	public static final int ATTRS_67_INDEX_23 = 23;
	public static final int ATTRS_67_INDEX_24 = 24;
	public static final int ATTRS_67_INDEX_25 = 25;
	public static final int ATTRS_67_INDEX_26 = 26;

	/**
	 * One id, named at position 0.
	 */
	public static final int[] ATTRS_68 = {
			2130970128
	};
	public static final int ATTRS_68_INDEX_0 = 0;

	/**
	 * Seventy-five ids, the largest table here, so positions run from 0 to 74.
	 */
	public static final int[] ATTRS_69 = {
			16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968717, 2130968718,
			2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726,
			2130968727, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969079,
			2130969080, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165,
			2130969166, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969180,
			2130969181, 2130969190, 2130969315, 2130969316, 2130969317, 2130969318, 2130969324, 2130969325,
			2130969326, 2130969327, 2130969328, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816,
			2130969827, 2130969828, 2130969829, 2130969843, 2130969844, 2130969845, 2130969912, 2130969923,
			2130969982, 2130969983, 2130969984, 2130969985, 2130969986, 2130969987, 2130969988, 2130970019,
			2130970020, 2130970021
	};
	/**
	 * Named positions are 0 to 62 and 65 to 74; positions 63 and 64 hold 2130969912 and
	 * 2130969923.
	 */
	public static final int ATTRS_69_INDEX_0 = 0;
	public static final int ATTRS_69_INDEX_1 = 1;
	public static final int ATTRS_69_INDEX_2 = 2;
	public static final int ATTRS_69_INDEX_3 = 3;
	public static final int ATTRS_69_INDEX_4 = 4;
	public static final int ATTRS_69_INDEX_5 = 5;
	public static final int ATTRS_69_INDEX_6 = 6;
	public static final int ATTRS_69_INDEX_7 = 7;
	public static final int ATTRS_69_INDEX_8 = 8;
	public static final int ATTRS_69_INDEX_9 = 9;
	public static final int ATTRS_69_INDEX_10 = 10;
	public static final int ATTRS_69_INDEX_11 = 11;
	public static final int ATTRS_69_INDEX_12 = 12;
	public static final int ATTRS_69_INDEX_13 = 13;
	public static final int ATTRS_69_INDEX_14 = 14;
	public static final int ATTRS_69_INDEX_15 = 15;
	public static final int ATTRS_69_INDEX_16 = 16;
	public static final int ATTRS_69_INDEX_17 = 17;
	public static final int ATTRS_69_INDEX_18 = 18;
	public static final int ATTRS_69_INDEX_19 = 19;
	public static final int ATTRS_69_INDEX_20 = 20;
	public static final int ATTRS_69_INDEX_21 = 21;
	public static final int ATTRS_69_INDEX_22 = 22;
	public static final int ATTRS_69_INDEX_23 = 23;
	public static final int ATTRS_69_INDEX_24 = 24;
	public static final int ATTRS_69_INDEX_25 = 25;
	public static final int ATTRS_69_INDEX_26 = 26;
	public static final int ATTRS_69_INDEX_27 = 27;
	public static final int ATTRS_69_INDEX_28 = 28;
	public static final int ATTRS_69_INDEX_29 = 29;
	public static final int ATTRS_69_INDEX_30 = 30;
	public static final int ATTRS_69_INDEX_31 = 31;
	public static final int ATTRS_69_INDEX_32 = 32;
	public static final int ATTRS_69_INDEX_33 = 33;
	public static final int ATTRS_69_INDEX_34 = 34;
	public static final int ATTRS_69_INDEX_35 = 35;
	public static final int ATTRS_69_INDEX_36 = 36;
	public static final int ATTRS_69_INDEX_37 = 37;
	public static final int ATTRS_69_INDEX_38 = 38;
	public static final int ATTRS_69_INDEX_39 = 39;
	public static final int ATTRS_69_INDEX_40 = 40;
	public static final int ATTRS_69_INDEX_41 = 41;
	public static final int ATTRS_69_INDEX_42 = 42;
	public static final int ATTRS_69_INDEX_43 = 43;
	public static final int ATTRS_69_INDEX_44 = 44;
	public static final int ATTRS_69_INDEX_45 = 45;
	public static final int ATTRS_69_INDEX_46 = 46;
	public static final int ATTRS_69_INDEX_47 = 47;
	public static final int ATTRS_69_INDEX_48 = 48;
	public static final int ATTRS_69_INDEX_49 = 49;
	public static final int ATTRS_69_INDEX_50 = 50;
	public static final int ATTRS_69_INDEX_51 = 51;
	public static final int ATTRS_69_INDEX_52 = 52;
	public static final int ATTRS_69_INDEX_53 = 53;
	public static final int ATTRS_69_INDEX_54 = 54;
	public static final int ATTRS_69_INDEX_55 = 55;
	public static final int ATTRS_69_INDEX_56 = 56;
	public static final int ATTRS_69_INDEX_57 = 57;
	public static final int ATTRS_69_INDEX_58 = 58;
	public static final int ATTRS_69_INDEX_59 = 59;
	public static final int ATTRS_69_INDEX_60 = 60;
	public static final int ATTRS_69_INDEX_61 = 61;
	public static final int ATTRS_69_INDEX_62 = 62;
	/**
	 * The names jump from 62 to 65, so the next named entry is 2130969982.
	 */
	public static final int ATTRS_69_INDEX_65 = 65;
	public static final int ATTRS_69_INDEX_66 = 66;
	public static final int ATTRS_69_INDEX_67 = 67;
	public static final int ATTRS_69_INDEX_68 = 68;
	public static final int ATTRS_69_INDEX_69 = 69;
	public static final int ATTRS_69_INDEX_70 = 70;
	public static final int ATTRS_69_INDEX_71 = 71;
	public static final int ATTRS_69_INDEX_72 = 72;
	public static final int ATTRS_69_INDEX_73 = 73;
	public static final int ATTRS_69_INDEX_74 = 74;

	/**
	 * Three ids, all named; position 0 holds 16842804, which also opens ATTRS_10, ATTRS_45,
	 * ATTRS_56, ATTRS_57 and ATTRS_71.
	 */
	public static final int[] ATTRS_70 = {
			16842804, 2130969168, 2130969169
	};
	public static final int ATTRS_70_INDEX_0 = 0;
	public static final int ATTRS_70_INDEX_1 = 1;
	public static final int ATTRS_70_INDEX_2 = 2;

	/**
	 * Nine ids, seven of them eight-digit, and no index constants.
	 */
	public static final int[] ATTRS_71 = {
			16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968669, 2130969943
	};
}
