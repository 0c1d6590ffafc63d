/*
 * Stores integer progress values in four SharedPreferences files, save0 to save3, which
 * initPreferences opens and which must be opened before any read. Reads and writes go to the slot
 * in GameState.slot unless an index is given. A key not yet written returns
 * StageSelect.getSaved(key). For gold and magicStone, every write also stores an md5 checksum, and
 * readInt clears the whole slot and returns 0 when a stored checksum does not match.
 */
package com.caldaza.hunter;

import android.content.Context;
import android.content.SharedPreferences;
import com.caldaza.hunter.battle.RewardPanel;
import com.caldaza.hunter.battle.StageSelect;

/**
 * Four save slots, each its own SharedPreferences file. GameState.slot selects the current slot
 * and must be 0..3.
 */
public final class SaveData
{
  /**
   * These are nine of the seventeen upgradeKeys: the fire, ice and light levels 1 to 3, kept as a
   * separate list.
   */
  public static final String[] elementLevelKeys = {
    "fireLevel1",
    "fireLevel2",
    "fireLevel3",
    "iceLevel1",
    "iceLevel2",
    "iceLevel3",
    "lightLevel1",
    "lightLevel2",
    "lightLevel3"
  };

  private static final int[] slotIndexes = new int[]{ 0, 1, 2, 3 };

  /**
   * initPreferences fills this array. Until then every entry is null, so writeIntToSlot skips the
   * write and readInt cannot be used.
   */
  private static SharedPreferences[] slotPreferences = new SharedPreferences[slotIndexes.length];

  public static final String[] upgradeKeys = { 
    "strengthLevel", 
    "agilityLevel",
    "guardLevel", 
    "wallLevel", 
    "powerShotLevel", 
    "fireLevel1", 
    "iceLevel1",
    "lightLevel1", 
    "fatalBlowLevel", 
    "fireLevel2", 
    "iceLevel2",
    "lightLevel2", 
    "multiArrowLevel", 
    "fireLevel3", 
    "iceLevel3",
    "lightLevel3", 
    "defenderLevel" 
  };

  private static Context context;

  public static void clearCurrentSlot()
  {
    clearSlot(GameState.slot);
  }

  private static void clearSlot(int index)
  {
    // Removes every key in the slot file, checksums included. commit writes synchronously.
    slotPreferences[index].edit().clear().commit();
  }

  public static void initPreferences(Context passedContext)
  {
    context = passedContext;
    // Opens one file per index, save0 through save3, in private mode.
    for (int i = 0; i < slotIndexes.length; i++)
      slotPreferences[i] = context.getSharedPreferences(new StringBuilder("save").append(i).toString(), Context.MODE_PRIVATE);
  }

  public static int readInt(String key)
  {
    return readInt(key, GameState.slot);
  }

  public static int readInt(String key, int index)
  {
    // A key never written to the slot yields this default.
    int defaultValue = StageSelect.getSaved(key);
    int result = slotPreferences[index].getInt(key, defaultValue);
    // Gold and magic stones carry an MD5 checksum; a mismatch wipes the slot
    if ((key == "gold") || (key == "magicStone"))
    {
      String checkValueKey = new StringBuilder(String.valueOf(key)).append("checkValue").toString();
      String checksum = slotPreferences[index].getString(checkValueKey, "");
      if (!checksum.equals(""))
      {
        if (!verifyChecksum(result, checksum))
        {
          clearSlot(index);
          result = 0;
        }
      }
      else if ((key != "magicStone") && 
        (!verifyChecksum(result, key == "gold" ? "76de858b1664d23221ab412ed4abbb51" : checksum)))
      {
        clearSlot(index);
        result = 0;
      }
    }
    return result;
  }

  /**
   * Writes the current GameState totals into the current slot and then calls
   * RewardPanel.saveCasts; it does not zero the values.
   */
  public static void resetProgress()
  {
    writeInt("gold", GameState.gold);
    writeInt("magicStone", GameState.magicStones);
    writeInt("totalRetry", GameState.totalRetries);
    writeInt("singleRetry", GameState.stageRetries);
    RewardPanel.saveCasts();
  }

  public static void writeInt(String key, int value)
  {
    writeIntToSlot(key, value, GameState.slot);
  }

  public static void writeIntToSlot(String key, int value, int index)
  {
    if (slotPreferences[index] != null)
    {
      SharedPreferences.Editor editor = slotPreferences[index].edit();
      editor.putInt(key, value);
      if ((key == "gold") || (key == "magicStone"))
      {
        // The value and its checksum go into one editor and one commit, so they are stored
        // together. For example, 150 gets the md5 of "150checkChar".
        String md5 = GameRenderer.md5(new StringBuilder(String.valueOf(value)).append("checkChar").toString());
        editor.putString(new StringBuilder(String.valueOf(key)).append("checkValue").toString(), md5);
      }
      editor.commit();
    }
  }

  private static boolean verifyChecksum(int amount, String checksum)
  {
    return GameRenderer.md5(new StringBuilder(String.valueOf(amount)).append("checkChar").toString()).equals(checksum);
  }
}
