/*
 * Combines type creation and type queries, adding one flag, isCapturingTypes.
 */
package typesystem;

public interface TypeContext extends TypeFactory, TypeSystemContext
{
	boolean isCapturingTypes();

}
