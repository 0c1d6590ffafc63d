/*
 * Public tables of integer frame ids, one array per creature or effect, in the same form as the id
 * arrays StageAssets hands to AlignedSprite.
 */
package com.caldaza.hunter.assets;

public final class SpriteIds {

   /**
    * Shared zero-length id array.
    */
   public static final int[] emptySprites = new int[0];
   public static final int[] cyclopFrameIds = new int[]{623, 624, 625, 613, 614, 615, 616, 617, 618, 619, 620, 621, 622, 626, 627, 628, 629, 630, 631};
   public static final int[] batFrameIds = new int[]{450, 451, 452, 453, 454, 455, 436, 437, 438, 439, 440, 441, 442, 443, 444, 445, 446, 447, 448};
   public static final int[] ghostFrameIds = new int[]{376, 377, 378, 379, 380, 381, 369, 370, 371, 372, 373, 374, 382, 383, 384, 385, 386, 387, 388};
   public static final int[] orcFrameIds = new int[]{193, 194, 195, 196, 197, 198, 199, 200, 170, 171, 172, 173, 174, 175, 176, 177, 178, 179, 180, 181, 182, 183, 184, 185, 186, 187, 188, 189, 190, 191};
   /**
    * 40 ids over three lines; the ranges 548 to 553, 525 to 546 and 513 to 524 each run in
    * ascending order.
    */
   public static final int[] golemFrameIds = new int[]{
      548, 549, 550, 551, 552, 553, 525, 526, 527, 528, 529, 530, 531, 532, 533, 534, 535, 536, 537, 538,
      539, 540, 541, 542, 543, 544, 545, 546, 513, 514, 515, 516, 517, 518, 519, 520, 521, 522, 523,
      524};
   /**
    * 223 appears twice, so this 12-entry array holds 11 distinct ids.
    */
   public static final int[] golemShotFrameIds = new int[]{217, 218, 219, 220, 221, 222, 223, 223, 224, 225, 226, 227};
   public static final int[] wispDiveFrameIds = new int[]{80, 81, 82, 83};
   public static final int[] wispFadeFrameIds = new int[]{84, 85, 86, 87, 88};
   /**
    * Its last ten ids, 207 to 216, are the same ids StageAssets uses for fireBlastFrameIds.
    */
   public static final int[] cyclopShotFrameIds = new int[]{608, 609, 610, 611, 612, 207, 208, 209, 210, 211, 212, 213, 214, 215, 216};
   /**
    * 34 entries: 554 to 576 ascending after the opening 577 to 582 block, then 576 back down to
    * 572.
    */
   public static final int[] skeletonFrameIds = new int[]{
      577, 578, 579, 580, 581, 582, 554, 555, 556, 557, 558, 559, 560, 561, 562, 563, 564, 565, 566, 567,
      568, 569, 570, 571, 572, 573, 574, 575, 576, 576, 575, 574, 573, 572};
   public static final int[] wispFrameIds = new int[]{300, 301, 302, 303, 304, 305, 269, 271, 272, 273, 274, 275, 276, 277, 278, 270, 291, 292, 293, 294, 295, 296, 297, 298, 299, 279, 283, 284, 285, 286, 287, 288, 289, 290, 280, 281, 282};
}
