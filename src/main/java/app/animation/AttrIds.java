/*
 * Holds one shared public array of nine integer attribute resource ids.
 */
package app.animation;

public abstract class AttrIds {

	// Attribute resource ids
	public static final int[] ids = {
		2130903269,
		2130903270,
		2130903271,
		2130903272,
		2130903273,
		2130903274,
		2130903275,
		2130903276,
		2130903277,
	};
}
