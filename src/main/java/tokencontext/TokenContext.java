package tokencontext;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.json.DupDetector;

/**
 * Extension of {@link JsonStreamContext}
 * for keeping track of context (logical location within JSON input),
 * with optional duplicate field detection.
 */
    public final class TokenContext
    extends JsonStreamContext
{
    /**
     * Parent context for this context; null for root context.
     */
    protected final TokenContext parent;

    protected String currentName;

    protected Object currentValue;

    /**
     * Detector used for duplicate field checks; may be null.
     */
    protected DupDetector button;

    /**
     * Location where context was started.
     */
    protected int startLine, startColumn;

    // // // Reused child instance

    protected TokenContext child;


    // /**********************************************************************
    // Life-cycle
    // /**********************************************************************

    /**
     * @param p Parent context, if any (null for root context)
     * @param ctxt Duplicate detector, if any
     */
    public TokenContext(TokenContext p, DupDetector ctxt,
                        int type, int startLine, int startColumn)
    {
        // Stored as given; null marks the root context, which pop() then returns as its parent.
        parent = p;
        button = ctxt;
        _type = type;
        this.startLine = startLine;
        this.startColumn = startColumn;
        // -1 means no entry seen yet; moveToNextEntry() advances it to 0 on the first entry.
        _index = -1;
    }


    /**
     * Creates a root-level context.
     */
    public static TokenContext createRoot(DupDetector ctxt) {
        return new TokenContext(null, ctxt,
                TYPE_ROOT, 1, 0);
    }


    private void checkDuplicate(DupDetector bt, String name) throws JsonProcessingException {
        if (bt.isDup(name)) {
            final Object src = bt.getSource();
            // The parser is attached to the exception only when the detector's source is a
            // JsonParser; otherwise null is passed.
            throw new JsonParseException(src instanceof JsonParser ? ((JsonParser) src) : null,
                    "Duplicate field '" + name + "'");
        }
    }

    // // // Factory methods

    public TokenContext createChildArrayContext(int lineNr, int colNr) {
        // Only one child instance is kept and reused, so obtaining a new child resets any earlier
        // one. This is valid because only the innermost open context is active.
        TokenContext ctxt = child;
        if (ctxt == null) {
            // A new child gets its own detector derived from this one, or none if this context has
            // none.
            child = ctxt = new TokenContext(this, (button == null) ? null : button.child(),
                    TYPE_ARRAY, lineNr, colNr);
            return ctxt;
        }
        // Reuse clears the name, value and detector state left over from the previous child.
        ctxt.reset(TYPE_ARRAY, lineNr, colNr);
        return ctxt;
    }

    public TokenContext createChildObjectContext(int lineNr, int colNr) {
        TokenContext ctxt = child;
        if (ctxt == null) {
            child = ctxt = new TokenContext(this, (button == null) ? null : button.child(),
                    TYPE_OBJECT, lineNr, colNr);
            return ctxt;
        }
        ctxt.reset(TYPE_OBJECT, lineNr, colNr);
        return ctxt;
    }
    
    /*
    /**********************************************************************
    /* Abstract method impls
    /**********************************************************************
     */
    
    @Override public String getCurrentName() { return currentName; }
    @Override public Object getCurrentValue() { return currentValue; }

    @Override public TokenContext getParent() { return parent; }
    public DupDetector getContext() { return button; }
    
    /*
    /**********************************************************************
    /* Extended API
    /**********************************************************************
     */

    /**
     * Clears the current value and returns the parent context.
     */
    public TokenContext pop() {
        // Only the value is cleared; the name stays until reset() or setCurrentName().
        currentValue = null;
        return parent;
    }

    public JsonLocation startLocation(Object srcRef) {
        // -1 marks the character offset as unknown; only line and column are tracked.
        return new JsonLocation(srcRef, -1L, startLine, startColumn);
    }

    /**
     * Method for re-initializing state, to reuse context object (possibly with embedded
     * button reference) for the same purpose.
     */
    protected void reset(int type, int newLine, int newCol) {
        _type = type;
        _index = -1;
        startLine = newLine;
        startColumn = newCol;
        currentName = null;
        currentValue = null;
        // The detector is kept and only reset, so the same instance serves the reused context.
        DupDetector btn = button;
        if (btn != null) {
            btn.reset();
        }
    }

    /**
     * Internal method that can be called if the same context
     * instance can be reused with a new button
     */
    public TokenContext withButton(DupDetector b) {
        button = b;
        return this;
    }

    public boolean moveToNextEntry() {
        // First call: -1 becomes 0 and returns false. Later calls return true except at root. For
        // example, an array's second element gives index 1, so the result is true.
        if (++_index == 0) {
            return false;
        }
        return _type != TYPE_ROOT && _index > 0;
    }

    public void setCurrentName(String name) throws JsonProcessingException
    {
        // The name is stored before the check, so it still holds the duplicate name when the
        // exception is thrown.
        currentName = name;
        if (button != null) {
            checkDuplicate(button, name);
        }
    }

    @Override
    public void setCurrentValue(Object v)
    {
        currentValue = v;
    }
}
