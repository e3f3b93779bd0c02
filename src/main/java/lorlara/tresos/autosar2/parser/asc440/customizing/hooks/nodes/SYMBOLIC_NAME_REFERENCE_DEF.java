package lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.converters.BooleanValues;

public class SYMBOLIC_NAME_REFERENCE_DEF
                extends
                lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF
{

  public static final SYMBOLIC_NAME_REFERENCE_DEF INSTANCE = new SYMBOLIC_NAME_REFERENCE_DEF();

  private SYMBOLIC_NAME_REFERENCE_DEF()
  {

  }

  @Override
  public boolean shallWrite(INode node,
                  Class<? extends INode> expectedClassOfOccurance,
                  String expectedType, AbstractWriterOptions writerOptions,
                  OperationStatus status)
  {
    // In AS 4.0 references to symbolic name references now make use of
    // ECUC_REFERENCE_DEF and therefore the old schema nodes have to
    // be written as ECUC_REFERENCE_DEF
    return false;
  }

  /**
   * Marks nodes parsed from symbolic name references so they are still recognized as such after
   * being written under the reference schema node.
   */
  @Override
  public Object endElement(Object original, XMLNode curNode,
                  AbstractReaderOptions readerOptions, OperationStatus status)
  {
    Object result = super.endElement(original, curNode, readerOptions, status);
    if (result instanceof INode)
    {
      // Make sure that this SymbolicReference is really recognized as
      // old SymbolicNameReference. This is necessary, because the old schema
      // node will be written as new REFERENCE schema node
      ((INode) result).setAttribute(ATTR_REQUIRES_SYMBOLIC_NAME_VALUE,
                      new String[]
                      { BooleanValues.VALUE_ATTRIBUTE_VALUE_TRUE }, status);
    }
    return result;
  }

}
