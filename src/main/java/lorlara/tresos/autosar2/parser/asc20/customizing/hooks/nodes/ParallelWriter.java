/*
 * Gives one shared IParallelWriter instance; the class adds no members of its own.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.writer.IParallelWriter;

public class ParallelWriter implements IParallelWriter
{
  public static final ParallelWriter INSTANCE = new ParallelWriter();
}
