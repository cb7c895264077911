package carddata;

/**
 * The page-level card data manager that a page and its card data managers belong to.
 */
public interface ICardDataMgr {
}
