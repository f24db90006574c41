/*
 * Empty marker interface that declares no methods for its implementers.
 */
package util.filter;

public interface Tagged {}
