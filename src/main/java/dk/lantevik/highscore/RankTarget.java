package dk.lantevik.highscore;

/**
* Small utility class to pass id and title for the highscore.
*/
public final class RankTarget {
int rankId;
String title;

/**
 * rankId is used as the key for cache and prefs lookups, and title is shown as the header.
 */
public RankTarget(int rankId,String title)
{
       this.rankId = rankId;
       this.title = title; 
}
}
