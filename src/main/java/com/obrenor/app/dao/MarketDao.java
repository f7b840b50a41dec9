package com.obrenor.app.dao;

/** The local store of markets. */
public interface MarketDao {
}
