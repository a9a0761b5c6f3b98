package app.data.task;

/**
 * Declares no methods; the queries and write adapters are reachable only through DownloadDaoImpl.
 */
public interface DownloadDao {
}
