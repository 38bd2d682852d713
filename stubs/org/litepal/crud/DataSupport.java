package org.litepal.crud;

/**
 * Stands in for LitePal's DataSupport, the base class of LitePal's stored models. The app never
 * saves or queries its one model (RecentItemBean) through it, so it holds no members.
 */
public class DataSupport {
}
