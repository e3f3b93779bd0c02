/*
 * Converts the destination context of an instance reference between space-separated XML text and a
 * test attribute on a reference schema node. On write, getValue joins the test strings with single
 * spaces. shallWrite writes a node only if it has the context-list name and getValue yields a
 * value. On read, endElement splits the text into a new attribute on the parsed reference node and
 * places that node in a fresh context list. parentParsedPost then copies the parent container's
 * origin attribute onto the first entry of that list. Most steps record failures in the shared
 * OperationStatus and yield null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.INodeNameHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValueHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class DESTINATION_CONTEXT implements IValueHook, IShallWriteHook, INodeNameHook, IParsedHook, IParentParsedHook, IAutosarConstants 
{

  public static final DESTINATION_CONTEXT INSTANCE = new DESTINATION_CONTEXT();

  private DESTINATION_CONTEXT() 
  {
    super();
  }
  
  /**
   * Returns null unless the node is a reference schema node whose destination-context attribute is
   * a test attribute; shallWrite relies on that null to skip the node.
   */
  public CommentedValue getValue(INode node, AbstractWriterOptions options,
          OperationStatus status) 
  {
    if (node instanceof ReferenceSchemaNode) 
    {
        IAttribute dataAttribute = ((ReferenceSchemaNode) node).getDataAttribute(ATTR_DESTINATION_CONTEXT);
        if (dataAttribute instanceof AbstractTestAttribute) 
        {
          AbstractTestAttribute attr = (AbstractTestAttribute) dataAttribute;
          // generate list
          StringBuffer value = new StringBuffer();
          for (AbstractTestAttribute.AutomaticAttributeTest test : attr.getTests()) 
          {
            // The separator goes only between entries: tests "A", "B", "C" give "A B C". An
            // attribute with no tests gives an empty string, which is still not null.
            if (value.length() > 0) 
            {
              value.append(" ");
            }
            value.append(test.getTest());
          }
          return new CommentedValue(value.toString());
        }
    }
    return null;
  }

  public boolean shallWrite(INode node, Class<? extends INode> expectedClass,
          String expectedType, AbstractWriterOptions options,
          OperationStatus status) 
  {
    if (!NAME_CONTEXT_LIST.equals(node.getName())) 
    {
      return false;
    }
    // An empty test list still counts as writable, because only a null value is rejected.
    return getValue(node, options, status) != null;
  }

  public String getNodeName(XMLNode xmlNode, AbstractReaderOptions options,
          OperationStatus status) 
  {
    return NAME_CONTEXT_LIST;
  }
  
  

  public Object endElement(Object result, XMLNode xmlNode,
          AbstractReaderOptions options, OperationStatus status) 
  {
    if (!(result instanceof ReferenceSchemaNode)) 
    {
      return result;
    }
    ReferenceSchemaNode contextRef = (ReferenceSchemaNode) result;
    try
    {
      // get values and set attribute
      String content = xmlNode.getContent();
      // With missing or empty text no attribute is set, but the node is still placed in a list
      // below.
      if (content != null && !"".equals(content)) {
        // Splits on a single space, so "a  b" yields "a", "", "b", and each piece becomes a test.
        String[] values = content.split(" ");
        AbstractTestAttribute irefctxt = (AbstractTestAttribute)
          ASDataModelFactory.INSTANCE.createAttribute(IAttributeConstants.ATTR_RANGE, "IRefCtxt");
        for (String value : values) 
        {
          // Each value becomes one test; the remaining arguments are null.
          irefctxt.addTest(value, null, null);
        }
        // directly set the attribute
        contextRef.setDataAttribute(irefctxt, status);
        if (!status.isOk()) 
        {
          return null;
        }
      }
      // create list node and return
      ListSchemaNode contextList = createContextList(false, status);
      if (!status.isOk()) 
      {
        return null;
      }
      // The reference node, now a child of the new list, is what gets returned, not the list.
      contextList.addChild(contextRef, 1024, status);
      if (!status.isOk()) 
      {
        return null;
      }
    }
    catch (InvalidOperationException ex)
    {
      // Factory and model exceptions are folded into the status, and null is returned.
      status.addStatus(ex.getStatus());
      contextRef = null;
    }
    return contextRef;
  }

  
  /**
   * Does nothing when the container has no origin attribute, or when its context-list child is not
   * a list or is empty. Only the first list entry gets the attribute, and it receives a clone
   * rather than the parent's instance.
   */
  public void copyAttribsFromParent(ContainerSchemaNode instanceRefContainer,
          OperationStatus status) 
  {
    // get attribute from parent and set at InstanceRef/@context node
    IAttribute origin = instanceRefContainer.getAttribute(ATTR_ORIGIN);
    if (origin == null) 
    {
      return;
    }
    INode context = MapAdapter.getChild(instanceRefContainer, NAME_CONTEXT_LIST, 0, status);
    if (context instanceof ListSchemaNode) 
    {
      context = context.getChildNumber() > 0 ? context.getChildAt(0) : null;
      if (context != null) 
      {
        context.setAttribute((IAttribute)origin.clone(), status);
        if (!status.isOk()) 
        {
          return;
        }
      }
    }
  }

  /**
   * With createReference true, a reference-def node with the list's name is also added. endElement
   * passes false because it adds the parsed reference itself. Returns null after recording the
   * status on failure.
   */
  public ListSchemaNode createContextList(boolean createReference, OperationStatus status)
  {
    try
    {
      ListSchemaNode list = (ListSchemaNode) ASDataModelFactory.INSTANCE.createNode(
              IAutosarConstants.NAME_CONTEXT_LIST, ListSchemaNode.class);
      if(createReference){
         INode ref = ASDataModelFactory.INSTANCE.createNode(
              IAutosarConstants.NAME_CONTEXT_LIST, ReferenceSchemaNode.class, IAutosarConstants.TYPE_REFERENCE_DEF);
        list.addChild(ref, status);
        if (!status.isOk())  
        {
          return null;
        }
      }
      return list;
    }
    catch(InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
    }
    return null;
  }
  
  /**
   * Only container results are processed; a failure while copying turns the result into null, and
   * other results pass through unchanged.
   */
  public Object parentParsedPost(Object result, XMLNode xmlNode,
          AbstractReaderOptions options, OperationStatus status) 
  {
    if (result instanceof ContainerSchemaNode) 
    {
      copyAttribsFromParent((ContainerSchemaNode)result, status);
      if (!status.isOk()) 
      {
        result = null;
      }
    }
    return result;
  }

  /**
   * Pass-through; nothing is done at this point.
   */
  public Object parentParsedPre(Object result, XMLNode xmlNode,
          AbstractReaderOptions options, OperationStatus status) 
  {
    return result;
  }  
}
