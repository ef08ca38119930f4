package in.sylanor.data;

/**
 * Element type of the pick adapters' detail lists; nothing fills or reads it.
 */
public class BookDetailShowData {
}
