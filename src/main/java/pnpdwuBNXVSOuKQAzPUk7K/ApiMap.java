package pnpdwuBNXVSOuKQAzPUk7K;

import java.util.HashMap;

/**
 * Map of per-API results, keyed by API.
 */
public class ApiMap<K, V> extends HashMap<K, V> {
}
