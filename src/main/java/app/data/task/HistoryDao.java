package app.data.task;

/**
 * Declares no methods; the query and write adapters are reachable only through HistoryDaoImpl.
 */
public interface HistoryDao {
}
