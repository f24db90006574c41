package schema.buffer;

/** Empty concrete provider used as the shared instance. */
public final class NullTable extends TableProvider {}
