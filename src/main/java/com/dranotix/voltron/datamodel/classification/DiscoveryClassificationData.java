package com.dranotix.voltron.datamodel.classification;

/**
 * How an event or attraction is classified, from segment down to sub-type. Any level may be
 * missing.
 */
public class DiscoveryClassificationData {
  private Boolean primary;
  private SegmentData segment;
  private GenreData genre;
  private GenreData subGenre;
  private TypeData type;
  private TypeData subtype;

  public Boolean primary() { return primary; }

  public SegmentData segment() { return segment; }

  public GenreData genre() { return genre; }

  public GenreData subGenre() { return subGenre; }

  public TypeData type() { return type; }

  public TypeData subtype() { return subtype; }
}
