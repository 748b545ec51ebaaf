package types;

/**
 * State of one subtyping check; TypeFactory.createType returns it and TypeSystemContext.captureOf
 * returns its Policy. Adds no members.
 */
public abstract class CheckerState
{
	/**
	 * How supertypes are walked during a check.
	 */
	public abstract static class Policy
	{

	}

}
