/*
 * Converts between PlayItem objects and SohuPlayerItemBuilder descriptions in both directions, one
 * at a time or as lists. Conversion to a builder defers to each item's own toBuilder. Conversion
 * back uses the builder's type to pick the subclass, then copies the shared title, start position,
 * poster, partner ad params, reserved value and memo through chained setters.
 */
package com.valsaro.player.model;

import com.valsaro.api.SohuPlayerItemBuilder;

import java.util.ArrayList;

public class PlayItemConverter
{
  public static SohuPlayerItemBuilder toBuilder(PlayItem item)
  {
    // A null item gives null instead of throwing.
    return item == null ? null : item.toBuilder();
  }
  
  public static PlayItem fromBuilder(SohuPlayerItemBuilder builder)
  {
    PlayItem item = null;
    if (builder != null) {
      // Types 3 and 4 both become LivePlayItem, which works out its type again from liveTvId, so a
      // type 3 builder with liveTvId 0 comes back as type 4. Types 5 and 6 both become
      // UrlPlayItem. Any other type, or a null builder, yields null.
      switch (builder.getType())
      {
      case 1: 
        // The builder's reserved value is passed to setExtras, so it becomes the item's extras
        // rather than its reserved field.
        item = new LimitedPlayItem(builder.getId(), builder.getAid(), builder.getVid(), builder.getSite()).setTitle(builder.getTitle()).setStartPosition(builder.getStartPosition()).setPoster(builder.getPoster()).setPartnerAdParams(builder.getPartnerAdParams()).setExtras(builder.getReserved()).setMemo(builder.getMemo());
        
        break;
      case 2: 
        // Only the task id and context reach the download item here; its url and ids are resolved
        // later by load.
        item = new DownloadPlayItem(builder.getId(), builder.getTaskInfoId(), builder.getContext()).setTitle(builder.getTitle()).setStartPosition(builder.getStartPosition()).setPoster(builder.getPoster()).setPartnerAdParams(builder.getPartnerAdParams()).setExtras(builder.getReserved()).setMemo(builder.getMemo());
        
        break;
      case 3: 
      case 4: 
        item = new LivePlayItem(builder.getId(), builder.getLiveTvId(), builder.getUrl()).setTitle(builder.getTitle()).setStartPosition(builder.getStartPosition()).setPoster(builder.getPoster()).setPartnerAdParams(builder.getPartnerAdParams()).setExtras(builder.getReserved()).setMemo(builder.getMemo());
        
        break;
      case 5: 
      case 6: 
        item = new UrlPlayItem(builder.getId(), builder.getUrl()).setTitle(builder.getTitle()).setStartPosition(builder.getStartPosition()).setPoster(builder.getPoster()).setPartnerAdParams(builder.getPartnerAdParams()).setExtras(builder.getReserved()).setMemo(builder.getMemo());
        
        break;
      case 7: 
        item = new LocalPlayItem(builder.getId(), builder.getDirPath(), builder.getVid(), builder.getSite()).setTitle(builder.getTitle()).setStartPosition(builder.getStartPosition()).setPoster(builder.getPoster()).setPartnerAdParams(builder.getPartnerAdParams()).setExtras(builder.getReserved()).setMemo(builder.getMemo());
        break;
      default:
        break;
      }
    }
    return item;
  }
  
  /**
   * A null list gives null. Each element has toBuilder called on it directly, so a null element
   * throws NullPointerException.
   */
  public static ArrayList<SohuPlayerItemBuilder> toBuilders(ArrayList<PlayItem> items)
  {
    ArrayList<SohuPlayerItemBuilder> builders;
    if (items == null)
    {
      builders = null;
    }
    else
    {
      builders = new ArrayList<>();
      for (PlayItem item : items) {
        builders.add(item.toBuilder());
      }
    }
    return builders;
  }
  
  /**
   * Unlike toBuilders, this drops entries that convert to null, such as null builders and unknown
   * types, so the result can be shorter than the input. For example, builder types 1, 9 and 2 give
   * two items.
   */
  public static ArrayList<PlayItem> fromBuilders(ArrayList<SohuPlayerItemBuilder> builders)
  {
    ArrayList<PlayItem> items;
    if (builders == null)
    {
      items = null;
    }
    else
    {
      items = new ArrayList<>();
      for (SohuPlayerItemBuilder builder : builders)
      {
        PlayItem item = fromBuilder(builder);
        if (item != null) {
          items.add(item);
        }
      }
    }
    return items;
  }
}
