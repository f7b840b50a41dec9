package com.obrenor.app.dao;

/** The local store of tags. */
public interface TagDao {
}
