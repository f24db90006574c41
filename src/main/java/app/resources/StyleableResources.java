/*
 * Holds two kinds of public static data and no methods: 189 int fields with small values from 0 to
 * 126, and 34 int arrays of larger numbers. No code here ties an int field to an array, and
 * callers read each field or array directly. None of the fields is final, and each array is one
 * shared instance. A reassignment or an element write made anywhere is therefore seen by every
 * later reader.
 */
package app.resources;

public final class StyleableResources {
   /**
    * Many int fields share a value. For example attr06, attr12 and Primary are all 1, so a value
    * compared against these fields cannot show which field it came from.
    */
   public static int attr01 = 9;
   /**
    * Primary, Secondary, Dialogs, Dark, Light, Background, Tertiary, Outline, NavigationKt and
    * Assets reuse names from ColorResources with unrelated values; Primary is 1 here but
    * 2131623945 there. If both classes are static-imported on demand, an unqualified use of such a
    * name is ambiguous and fails to compile, so qualify it with the class.
    */
   public static int Primary = 1;
   /**
    * These fields are not final, so they are not constant expressions. They cannot serve as case
    * labels in a switch, and other classes read their current value at run time rather than a copy
    * fixed at compile time.
    */
   public static int attr03 = 0;
   public static int attr04 = 4;
   public static int attr05 = 15;
   public static int attr06 = 1;
   public static int Secondary = 0;
   public static int attr08 = 27;
   public static int attr09 = 4;
   public static int attr10 = 17;
   public static int attr11 = 3;
   public static int attr12 = 1;
   public static int attr13 = 4;
   public static int attr14 = 0;
   /**
    * Most int values are 29 or below, but a few, such as 119 here, are larger. Of the arrays in
    * this class, only attrs12, with 127 entries, has a position that high.
    */
   public static int attr15 = 119;
   public static int attr16 = 1;
   public static int attr17 = 4;
   public static int attr18 = 17;
   public static int attr19 = 14;
   public static int attr20 = 2;
   public static int attr21 = 3;
   public static int attr22 = 16;
   public static int attr23 = 3;
   public static int attr24 = 0;
   public static int attr25 = 11;
   public static int attr26 = 1;
   public static int attr27 = 15;
   public static int attr28 = 16;
   public static int attr29 = 14;
   public static int attr30 = 8;
   public static int attr31 = 14;
   public static int attr32 = 2;
   public static int attr33 = 11;
   public static int attr34 = 0;
   public static int attr35 = 1;
   public static int attr36 = 6;
   public static int attr37 = 116;
   public static int attr38 = 4;
   public static int attr39 = 3;
   public static int attr40 = 27;
   public static int Dialogs = 12;
   public static int attr42 = 10;
   public static int attr43 = 5;
   public static int attr44 = 21;
   public static int attr45 = 2;
   public static int attr46 = 1;
   public static int attr47 = 5;
   public static int attr48 = 0;
   public static int attr49 = 123;
   public static int attr50 = 3;
   public static int attr51 = 10;
   public static int attr52 = 5;
   public static int attr53 = 117;
   public static int attr54 = 0;
   public static int Dark = 13;
   public static int attr56 = 10;
   public static int attr57 = 19;
   public static int attr58 = 4;
   public static int attr59 = 0;
   public static int attr60 = 15;
   public static int attr61 = 2;
   public static int attr62 = 6;
   public static int attr63 = 4;
   public static int attr64 = 12;
   public static int attr65 = 14;
   public static int attr66 = 0;
   public static int attr67 = 19;
   public static int attr68 = 7;
   public static int attr69 = 5;
   public static int attr70 = 2;
   public static int attr71 = 9;
   public static int attr72 = 3;
   public static int attr73 = 18;
   public static int attr74 = 121;
   public static int attr75 = 2;
   public static int attr76 = 1;
   public static int attr77 = 1;
   public static int attr78 = 0;
   public static int attr79 = 0;
   /**
    * At 126 this is the largest int value in the class. It equals the last position of attrs12,
    * whose 127 entries sit at positions 0 to 126.
    */
   public static int attr80 = 126;
   public static int attr81 = 12;
   public static int attr82 = 18;
   public static int attr83 = 28;
   public static int attr84 = 1;
   public static int attr85 = 7;
   public static int attr86 = 13;
   public static int attr87 = 5;
   public static int attr88 = 1;
   public static int attr89 = 3;
   public static int attr90 = 6;
   public static int attr91 = 20;
   public static int attr92 = 0;
   public static int Light = 14;
   public static int attr94 = 3;
   public static int attr95 = 2;
   public static int attr96 = 22;
   public static int attr97 = 3;
   public static int attr98 = 4;
   public static int attr99 = 2;
   public static int attr100 = 22;
   public static int attr101 = 3;
   public static int attr102 = 2;
   public static int Background = 7;
   public static int attr104 = 19;
   public static int attr105 = 2;
   public static int attr106 = 0;
   public static int attr107 = 13;
   public static int attr108 = 6;
   public static int attr109 = 0;
   public static int attr110 = 5;
   public static int attr111 = 13;
   public static int attr112 = 26;
   public static int attr113 = 12;
   public static int attr114 = 0;
   public static int Tertiary = 2;
   public static int attr116 = 0;
   public static int attr117 = 1;
   public static int attr118 = 2;
   public static int attr119 = 5;
   public static int attr120 = 2;
   public static int attr121 = 118;
   public static int Outline = 3;
   public static int attr123 = 0;
   public static int attr124 = 11;
   public static int attr125 = 15;
   public static int attr126 = 122;
   public static int attr127 = 8;
   public static int attr128 = 0;
   public static int attr129 = 7;
   public static int attr130 = 0;
   public static int attr131 = 22;
   public static int attr132 = 2;
   public static int attr133 = 6;
   public static int attr134 = 11;
   public static int attr135 = 2;
   public static int attr136 = 1;
   public static int NavigationKt = 10;
   public static int attr138 = 15;
   public static int attr139 = 4;
   public static int attr140 = 3;
   public static int attr141 = 21;
   public static int attr142 = 1;
   public static int attr143 = 8;
   public static int attr144 = 8;
   public static int attr145 = 0;
   public static int attr146 = 124;
   public static int attr147 = 23;
   public static int attr148 = 1;
   public static int attr149 = 0;
   public static int attr150 = 7;
   public static int attr151 = 28;
   public static int attr152 = 1;
   public static int attr153 = 4;
   public static int attr154 = 8;
   public static int attr155 = 5;
   public static int attr156 = 3;
   public static int attr157 = 10;
   public static int attr158 = 1;
   public static int attr159 = 0;
   public static int attr160 = 125;
   public static int attr161 = 2;
   public static int attr162 = 5;
   public static int attr163 = 26;
   public static int Assets = 9;
   public static int attr165 = 3;
   public static int attr166 = 25;
   public static int attr167 = 18;
   public static int attr168 = 17;
   public static int attr169 = 4;
   public static int attr170 = 20;
   public static int attr171 = 20;
   public static int attr172 = 6;
   public static int attr173 = 29;
   public static int attr174 = 24;
   public static int attr175 = 3;
   public static int attr176 = 7;
   public static int attr177 = 0;
   public static int attr178 = 5;
   public static int attr179 = 13;
   public static int attr180 = 25;
   public static int attr181 = 9;
   /**
    * 86 is the only int value between 30 and 115; every other value is either 29 or less or
    * between 116 and 126.
    */
   public static int attr182 = 86;
   public static int attr183 = 120;
   public static int attr184 = 1;
   public static int attr185 = 1;
   public static int attr186 = 2;
   public static int attr187 = 12;
   public static int attr188 = 2;
   public static int attr189 = 7;
   /**
    * Surface is an int array here, while the same name is a plain int in ColorResources,
    * DimensionResources and ThemeResources. It has 29 entries at positions 0 to 28. Several of its
    * numbers also appear in attrs04 and attrs30, but each array is a separate object, so writing
    * an element of one leaves the others unchanged.
    */
   public static int[] Surface = new int[]{2130903091, 2130903092, 2130903093, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903143, 2130903148, 2130903149, 2130903168, 2130903187, 2130903188, 2130903189, 2130903190, 2130903191, 2130903198, 2130903201, 2130903221, 2130903229, 2130903241, 2130903244, 2130903245, 2130903274, 2130903277, 2130903305, 2130903314};
   /**
    * Every array in this class lists its numbers in ascending order, with the smaller numbers
    * first. attrs01 and attrs18 both begin with 16842931.
    */
   public static int[] attrs01 = new int[]{16842931};
   public static int[] attrs02 = new int[]{16843071};
   /**
    * attrs03 and attrs07 are empty, so their length is 0. Any indexed read of them throws
    * ArrayIndexOutOfBoundsException, and a loop over them runs zero times.
    */
   public static int[] attrs03 = new int[0];
   /**
    * Five of these six entries, 2130903091, 2130903092, 2130903187, 2130903277 and 2130903314,
    * also appear in Surface.
    */
   public static int[] attrs04 = new int[]{2130903091, 2130903092, 2130903119, 2130903187, 2130903277, 2130903314};
   public static int[] attrs05 = new int[]{2130903170, 2130903199};
   /**
    * attrs06 has 8 entries, one smaller number followed by seven larger ones; its first value,
    * 16842994, also appears in attrs33.
    */
   public static int[] attrs06 = new int[]{16842994, 2130903105, 2130903106, 2130903210, 2130903211, 2130903226, 2130903264, 2130903265};
   public static int[] attrs07 = new int[0];
   public static int[] attrs08 = new int[]{16843033, 2130903270, 2130903303, 2130903304};
   public static int[] attrs09 = new int[]{16843074, 2130903300, 2130903301, 2130903302};
   /**
    * attrs10 and attrs11 both begin with 16842804. attrs10 holds 7 numbers, all from the smaller
    * range, while attrs11 holds 22.
    */
   public static int[] attrs10 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
   public static int[] attrs11 = new int[]{
      16842804,
      2130903086,
      2130903087,
      2130903088,
      2130903089,
      2130903090,
      2130903153,
      2130903154,
      2130903155,
      2130903156,
      2130903158,
      2130903159,
      2130903160,
      2130903161,
      2130903169,
      2130903171,
      2130903173,
      2130903183,
      2130903203,
      2130903205,
      2130903283,
      2130903294
   };
   /**
    * attrs12 is the largest array, with 127 entries at positions 0 to 126, a range that covers
    * every int field value in this class. Each other array has 30 entries or fewer, and its second
    * entry, 16842926, also opens attrs22.
    */
   public static int[] attrs12 = new int[]{
      16842839,
      16842926,
      2130903040,
      2130903041,
      2130903042,
      2130903043,
      2130903044,
      2130903045,
      2130903046,
      2130903047,
      2130903048,
      2130903049,
      2130903050,
      2130903051,
      2130903052,
      2130903054,
      2130903055,
      2130903056,
      2130903057,
      2130903058,
      2130903059,
      2130903060,
      2130903061,
      2130903062,
      2130903063,
      2130903064,
      2130903065,
      2130903066,
      2130903067,
      2130903068,
      2130903069,
      2130903070,
      2130903071,
      2130903072,
      2130903075,
      2130903076,
      2130903077,
      2130903078,
      2130903079,
      2130903085,
      2130903097,
      2130903098,
      2130903099,
      2130903100,
      2130903101,
      2130903102,
      2130903108,
      2130903109,
      2130903115,
      2130903116,
      2130903123,
      2130903124,
      2130903125,
      2130903126,
      2130903127,
      2130903128,
      2130903129,
      2130903130,
      2130903131,
      2130903133,
      2130903142,
      2130903145,
      2130903146,
      2130903147,
      2130903150,
      2130903152,
      2130903163,
      2130903164,
      2130903165,
      2130903166,
      2130903167,
      2130903189,
      2130903197,
      2130903206,
      2130903207,
      2130903208,
      2130903209,
      2130903212,
      2130903213,
      2130903214,
      2130903215,
      2130903216,
      2130903217,
      2130903218,
      2130903219,
      2130903220,
      2130903237,
      2130903238,
      2130903239,
      2130903240,
      2130903242,
      2130903249,
      2130903250,
      2130903251,
      2130903252,
      2130903256,
      2130903257,
      2130903258,
      2130903259,
      2130903267,
      2130903268,
      2130903281,
      2130903284,
      2130903285,
      2130903286,
      2130903287,
      2130903288,
      2130903289,
      2130903290,
      2130903291,
      2130903292,
      2130903293,
      2130903315,
      2130903316,
      2130903317,
      2130903318,
      2130903324,
      2130903326,
      2130903327,
      2130903328,
      2130903329,
      2130903330,
      2130903331,
      2130903332,
      2130903333,
      2130903334,
      2130903335
   };
   /**
    * attrs13, like attrs01, attrs02 and attrs24, holds a single number, so position 0 is its only
    * valid index.
    */
   public static int[] attrs13 = new int[]{2130903080};
   public static int[] attrs14 = new int[]{16843016, 2130903112, 2130903113, 2130903114};
   public static int[] attrs15 = new int[]{16843015, 2130903103, 2130903110, 2130903111};
   public static int[] attrs16 = new int[]{2130903083, 2130903084, 2130903096, 2130903122, 2130903157, 2130903185, 2130903266, 2130903296};
   public static int[] attrs17 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903149, 2130903151, 2130903224, 2130903262};
   public static int[] attrs18 = new int[]{16842931, 16842996, 16842997, 16843137};
   public static int[] attrs19 = new int[]{16843436, 16843437};
   public static int[] attrs20 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
   /**
    * attrs21 has 23 entries, and its first 13 come from the smaller range. It shares 16842766,
    * 16842960, 16843156, 16843230 and 16843231 with attrs20, whose sixth entry, 16843232, is not
    * in attrs21.
    */
   public static int[] attrs21 = new int[]{
      16842754,
      16842766,
      16842960,
      16843014,
      16843156,
      16843230,
      16843231,
      16843233,
      16843234,
      16843235,
      16843236,
      16843237,
      16843375,
      2130903053,
      2130903073,
      2130903074,
      2130903082,
      2130903135,
      2130903192,
      2130903193,
      2130903231,
      2130903261,
      2130903319
   };
   /**
    * attrs22 has 9 entries: seven smaller numbers followed by two larger ones.
    */
   public static int[] attrs22 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903243, 2130903272};
   /**
    * attrs23 and attrs27 both contain 16843126. attrs27 ends with 2130903241, which also appears
    * in Surface and attrs30.
    */
   public static int[] attrs23 = new int[]{16843126, 16843465, 2130903232};
   public static int[] attrs24 = new int[]{2130903271};
   public static int[] attrs25 = new int[]{2130903233, 2130903236};
   /**
    * attrs26 has 17 entries, and its first value, 16842970, also appears in attrs31.
    */
   public static int[] attrs26 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903118, 2130903134, 2130903144, 2130903186, 2130903194, 2130903204, 2130903246, 2130903247, 2130903254, 2130903255, 2130903273, 2130903278, 2130903325};
   public static int[] attrs27 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903241};
   /**
    * attrs28 has 14 entries, and its third value, 16843074, is also the first entry of attrs09.
    */
   public static int[] attrs28 = new int[]{16843044, 16843045, 16843074, 2130903263, 2130903269, 2130903279, 2130903280, 2130903282, 2130903297, 2130903298, 2130903299, 2130903320, 2130903321, 2130903322};
   /**
    * attrs29 has 16 entries. Its last four, 2130903173, 2130903183, 2130903283 and 2130903294, are
    * also in attrs11.
    */
   public static int[] attrs29 = new int[]{
      16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903173, 2130903183, 2130903283, 2130903294
   };
   /**
    * attrs30 has 30 entries at positions 0 to 29. Ten of them are also in Surface, among them the
    * run 2130903136 to 2130903141.
    */
   public static int[] attrs30 = new int[]{
      16842927,
      16843072,
      2130903104,
      2130903120,
      2130903121,
      2130903136,
      2130903137,
      2130903138,
      2130903139,
      2130903140,
      2130903141,
      2130903221,
      2130903222,
      2130903223,
      2130903225,
      2130903227,
      2130903228,
      2130903241,
      2130903274,
      2130903275,
      2130903276,
      2130903305,
      2130903306,
      2130903307,
      2130903308,
      2130903309,
      2130903310,
      2130903311,
      2130903312,
      2130903313
   };
   /**
    * attrs31 has 5 entries, and attrs32 and attrs33 have 3 each. attrs33 shares 16842960 with
    * attrs20 and attrs21.
    */
   public static int[] attrs31 = new int[]{16842752, 16842970, 2130903234, 2130903235, 2130903295};
   public static int[] attrs32 = new int[]{16842964, 2130903094, 2130903095};
   public static int[] attrs33 = new int[]{16842960, 16842994, 16842995};
}
