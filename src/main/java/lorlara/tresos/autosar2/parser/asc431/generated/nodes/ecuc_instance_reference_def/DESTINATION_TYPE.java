/*
 * Reads and writes the DESTINATION-TYPE element as a reference value node, with each decision left
 * to the DESTINATION_TYPE_INSTANCE hook singleton. Writing starts in write: getNodesFromParent
 * gathers the parent's children, recursing into list nodes and keeping only those that
 * options.shouldBeWritten and shallWrite accept. doWrite emits one tag per kept node, its text
 * coming from getValue, which takes the hook's value and checks it against RESTRICTION, and write
 * refuses more than one tag. Reading creates a node in endElement from the TYPE, VALUE or text of
 * the element and hands it to the hook, while the parentParsed hooks pass straight through. Errors
 * travel in the shared OperationStatus, and each stage returns null once it fails.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_instance_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Customized reader and writer that delegates to the asc20 DESTINATION_TYPE hook.
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer, IParentParsedHook
{

   /**
    * Single shared instance acting as reader and parent-parsed hook; subclasses can still use the
    * protected constructor.
    */
   public static final DESTINATION_TYPE INSTANCE = 
            new DESTINATION_TYPE();
   public static final String TAG = "DESTINATION-TYPE";
   /**
    * The same node class and default type go to the hook's shallWrite and to node creation in
    * endElement.
    */
   public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
   public static final String TYPE = "REFERENCE";
   
   
   /**
    * verifyValue checks each outgoing value against this restriction when validation is on.
    */
   public static final Restriction RESTRICTION = new Restriction("", "", -1);
   
   private static final Map<String, IXSDAttributeReader> s_attributes; 
   
   
   static
   {
   
      s_attributes = new HashMap<>(2);
      // The S and T attributes are read through the ignore reader and not stored.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      
   }
   
   protected DESTINATION_TYPE()
   {
      // for inheritance purposes
   }


   /*****************************************************************************************
    * Writer
    *****************************************************************************************/
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      // Null until a non-empty entry is added, so an empty result is null, not an empty Content.
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if(!status.isOk())
         return null;
      Iterator<INode> iter = nodes.iterator();
      while(iter.hasNext())
      {
         final INode node = iter.next();
         final Content entry = doWrite(node, options, status);
         if(!status.isOk())
            return null;
         if(entry == null || entry.isEmpty())
            continue;
         if(content == null)
         {
            content = new Content();
         }
         content.add(entry);
      }
      // More than one collected tag breaks the single-occurrence limit:
      // VIOLATED_MAX_OCCURENCE_ATTRIBUTE is recorded with limit 1, and no tag is returned.
      if(content != null && content.length() > 1)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return content;
   }
   
   /**
    * Maps the parent values to certain nodes
    * @param parent
    * @param options
    * @param status
    * @return  Mapped nodes
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
         OperationStatus status)
   {
      final List<INode> children = new ArrayList<>();
      // The child set depends on isWriteAllVariants from the writer options.
      final INode[] nodes = 
         // children to be written
         Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).toArray(new INode[0]);
         
      for(int i=0, to=nodes.length; i<to; ++i)
      {
         // Testing first lets an error from Helper.getChildren end the loop before any node is
         // looked at.
         if(!status.isOk())
         {
            return children;
         }
         final INode node = nodes[i];
         // A node the options reject is skipped whole, including a list and everything in it.
         if(!options.shouldBeWritten(node))
         {
            continue;
         }
         // Lists are flattened by recursion instead of being written, so their elements join this
         // result one by one after the same filtering.
         if(node instanceof ListDataNode || node instanceof ListSchemaNode)
         {
            children.addAll(getNodesFromParent(node, options, status));
            if(!status.isOk())
            {
               return children;
            }
            continue;
         }
         // check if node has to be written
         if(shallWrite(node, options, status))
         {
            children.add(node);
         }
         if(!status.isOk())
         {
            return children;
         }
      }
      
      return children;
   }
   
   /**
    * @param node node to be written
    * @param options
    * @param status
    * @return 
    */
   public static boolean shallWrite(INode node,
         WriterOptions options, OperationStatus status)
   {
      // The hook decides, using this element's CLASS and TYPE.
      return DESTINATION_TYPE_INSTANCE.INSTANCE.
            shallWrite(node, CLASS, TYPE, options, status);
   }
   
   /**
    * This method represents the 'default' implementation of the
    * write-method.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // The index is always -1 here, not Helper.getDesiredIndex(node).
      final int desiredIndex = -1;
      
      final Content content = new Content(TAG, desiredIndex);

      final CommentedValue value = getValue(node, options, status);
      if(!status.isOk())
      {
         return null;
      }
      // A null value sets no text, and the element is then dropped if empty.
      if(value != null)
      {
         content.setValue(value.getValue());
      }

      return content.isEmpty() ? null : content; 
   }
   
   /**
    * getter
    * @param node
    * @param options
    * @param status
    * @return attribute
    */
   public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
   {
      // The hook supplies the value; on error, getValue returns null before any check.
      final CommentedValue result = 
            DESTINATION_TYPE_INSTANCE.INSTANCE.
               getValue(node, options, status);
      if(!status.isOk())
      {
         return null;
      }
      // verify value
      verifyValue(node, 
                  node.getName(), // value holder name
                  result != null ? result.getValue() : null, 
                  options,
                  status);
      if(!status.isOk())
      {
         return null;
      }
      return result;
   }
   
   /**
    * value verification
    * @param node
    * @param attribName
    * @param value
    * @param options
    * @param status
    */
   public static void verifyValue(INode node, String attribName, String value, WriterOptions options,
         OperationStatus status)
   {
      // No check happens for null values or when validation is off. A mismatch adds
      // VIOLATED_RESTRICTION without returning early; getValue turns it into null.
      if(value == null)
         return;
      if(!options.isValidationEnabled())
         return;
      
      if(!RESTRICTION.isValid(value))
      {
         status.addStatus(
               ParserOperationStatus.VIOLATED_RESTRICTION(
                     node, 
                     attribName,
                     value, 
                     RESTRICTION.toString()));
      }
   }
   
   /*****************************************************************************************
    * Reader below
    *****************************************************************************************/
   
   /**
    * {@inheritDoc}
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {
      // No nested elements are expected, so any child tag gets no reader.
      return null;
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {
         return s_attributes.get(attrName);
   }
   
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {
      Object ret = null;
      // The hook supplies the node name; an error here stops reading the element.
      final String name = DESTINATION_TYPE_INSTANCE.INSTANCE.
            getNodeName(xmlNode, options, status);
      if(!status.isOk())
      {
         return null;
      }
      INode node;
      try
      {
         // The node type comes from the TYPE attribute, falling back to REFERENCE.
         String type = xmlNode.getAttribute("TYPE");
         if(type == null)
            type = TYPE;
         // An InvalidOperationException from createNode or setValue is caught below, its status
         // recorded, and null returned.
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         if(node instanceof IValueNode)
         {
            String value = null;
            // The VALUE attribute wins over the element text when both are present.
            if(xmlNode.hasAttribute("VALUE"))
            {
               value = xmlNode.getAttribute("VALUE");
            }
            else
            {
               value = xmlNode.getContent();
            }
            // A missing value leaves the node unset; a failed setValue ends with null.
            if(value != null)
            {
               ((IValueNode)node).setValue(value, 
                     1024, status);
               if(!status.isOk())
               {
                  return null;
               }
            }
         }
      }
      catch(InvalidOperationException ex)
      {
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      // The hook's endElement receives the created node, and its result is returned to the parser.
      return DESTINATION_TYPE_INSTANCE.INSTANCE.
            endElement(ret, xmlNode, options, status);
   }
   
   /**
    * Delegates to the asc20 hook.
    * @param result read node if available (otherwise 'null')
    * @param xmlNode XML DOM node
    * @param options parser options
    * @param status error state
    * @return the hook's result
    */
   @Override
   public Object parentParsedPre(Object result, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {
      return DESTINATION_TYPE_INSTANCE.INSTANCE.
            parentParsedPre(result, xmlNode, options, status);
   }

   /**
    * Delegates to the asc20 hook.
    * @param result read node if available (otherwise 'null')
    * @param xmlNode XML DOM node
    * @param options parser options
    * @param status error state
    * @return the hook's result
    */
   @Override
   public Object parentParsedPost(Object result, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {
      return DESTINATION_TYPE_INSTANCE.INSTANCE.
            parentParsedPost(result, xmlNode, options, status);
   }
}
