/*
 * Keeps the player's achievement level in PrefsStore under one shared key and derives everything
 * else from it: the three achievements on offer, the score target, the dragon name and the icon.
 * Each call to createAchievementList builds new trigger objects, so every returned list holds
 * fresh instances. submitLevelScore advances the level and clears the spam counter that
 * isSpamAllowed reads.
 */
package app.core;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import dk.lantevik.highscore.EventSubmitter;

public final class AchievementLevels {
   /**
    * Indexed by the stored level in getCurrentDragonName, so it covers levels 0 to 4.
    */
   static String[] dragonNames = new String[]{"红龙", "绿龙", "蓝龙", "青铜龙", "紫金神龙"};

   public static Achievement[] getAllAchievements() {
      // Unlocked entries are dropped from the current page; the index steps back after a removal
      // so the element that shifts into slot i is still checked.
      ArrayList list = getAchievementsForPage(PrefsStore.getInt("prefkeyforcurrentachievementlevel"));

      for(int i = 0; i < list.size(); ++i) {
         if(((Achievement)list.get(i)).unlocked) {
            list.remove(i);
            --i;
         }
      }

      return (Achievement[])list.toArray(new Achievement[0]);
   }

   public static ArrayList getAchievementsForPage(int page) {
      ArrayList list = new ArrayList();
      Achievement[] achievements = createAchievementList();

      // Each page holds up to three entries: page 2 covers indices 6, 7 and 8, and a page past the
      // end of the twelve-entry list yields an empty list.
      for(int i = page * 3; i < (page + 1) * 3 && i < achievements.length; ++i) {
         list.add(achievements[i]);
      }

      return list;
   }

   private static Achievement[] createAchievementList() {
      return new Achievement[]{new CountTrigger(3, GameSound.Swoosh, 0, "旋风三分钟"), new SequenceTrigger(new GameSound[]{GameSound.TookSpeedEgg, GameSound.SkyFly}, new GameSound[]{GameSound.Impact}, 1, "收集速度药水（蓝瓶），并在同一时间内加速飞行"), new CountTrigger(2, GameSound.NewIsland, 2, "飞行穿过3个区域"), new CountResetTrigger(3, GameSound.Swoosh, GameSound.NonSwoosh, 3, "火焰：连续旋风3次"), new CountTrigger(100, GameSound.TookSunEgg, 4, "收集100颗钻石"), new CountTrigger(4, GameSound.NewIsland, 5, "飞行穿过5个区域"), new NewIslandTrigger("在火焰模式下飞行穿过2个区域", 6, 2), new CountTypedTrigger(1, 5, GameSound.SkyFly, 7, "天空飞行穿过5个区域"), new StopThenCountTrigger(4, new GameSound[]{GameSound.TookSpeedEgg}, 8, "在没有收集速度小瓶基础上穿过4个区域"), new CountTypedTrigger(8, 1, GameSound.Swoosh, 9, "在一个区域内使用8次旋风"), new IslandAchievement(10, "收集一个速度小瓶,然后穿过4个区域", 4), new CountTypedTrigger(1, 7, GameSound.SkyFly, 11, "SkyFly on realm 7")};
   }

   public static int getNextLevelTarget() {
      // The target grows by five per level: level 0 gives 10 and level 2 gives 20.
      return PrefsStore.getInt("prefkeyforcurrentachievementlevel") * 5 + 10;
   }

   public static int getCurrentLevel() {
      return PrefsStore.getInt("prefkeyforcurrentachievementlevel");
   }

   public static String getCurrentDragonName() {
      int level = PrefsStore.getInt("prefkeyforcurrentachievementlevel");
      return dragonNames[level];
   }

   public static void submitLevelScore() {
      // The event name carries the value returned by incrementInt, and the spam counter starts
      // again at zero for the new level.
      int level = PrefsStore.incrementInt("prefkeyforcurrentachievementlevel");
      PrefsStore.putInt("prefKeySpamAchievements", 0);
      (new EventSubmitter()).submitEvent("DFLVL" + level, 1);
   }

   public static void resetProgress() {
      PrefsStore.putInt("prefkeyforcurrentachievementlevel", 0);
      PrefsStore.putInt("prefKeySpamAchievements", 0);
      // The list is built anew here, so reset acts on new instances rather than on any returned
      // earlier.
      Achievement[] achievements = createAchievementList();
      int count = achievements.length;

      for(int i = 0; i < count; ++i) {
         achievements[i].reset();
      }

   }

   public static Drawable getCurrentDragonIcon() {
      int level = PrefsStore.getInt("prefkeyforcurrentachievementlevel");
      // Uses the same level index as dragonNames to choose the frame id.
      return LayeredIcon.buildLayeredIcon(TextureRegistry.dragonFrameIds[level]);
   }

   public static void incrementSpamCount() {
      PrefsStore.incrementInt("prefKeySpamAchievements");
   }

   public static boolean isSpamAllowed() {
      boolean allowed;
      // Allowed only while the counter is 0, 1 or 2, so a third increment since the last reset
      // refuses it, and never at the last index of dragonFrameIds.
      if(PrefsStore.getInt("prefKeySpamAchievements") <= 2 && PrefsStore.getInt("prefkeyforcurrentachievementlevel") != TextureRegistry.dragonFrameIds.length - 1) {
         allowed = true;
      } else {
         allowed = false;
      }

      return allowed;
   }
}
