/*
 * Reads and writes the ECUC-FUNCTION-NAME-DEF-CONDITIONAL element as a plain container. On the
 * write side, write asks getNodesFromParent for the nodes to emit (here only the parent itself),
 * and doWrite builds one element whose children come from the DEFAULT_VALUE, MAX_LENGTH,
 * MIN_LENGTH and REGULAR_EXPRESSION writers, all fed the same node. On the read side, startElement
 * dispatches child tags through the static s_children table, and endElement yields no object of
 * its own. One OperationStatus is threaded through every call, and each stage returns null as soon
 * as it is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ECUC_FUNCTION_NAME_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer
{
   /**
    * Shared instance used as the reader; the constructor is protected, so other code reaches this
    * class through INSTANCE or a subclass.
    */
   public static final ECUC_FUNCTION_NAME_DEF_CONDITIONAL INSTANCE = 
            new ECUC_FUNCTION_NAME_DEF_CONDITIONAL();
   public static final String TAG = "ECUC-FUNCTION-NAME-DEF-CONDITIONAL";
   
   private static final Map<String, IXSDAttributeReader> s_attributes;
   private static final Map<String, IGenericReader> s_children;
   
   static
   {
      s_attributes = new HashMap<>(2);
      // S and T are accepted but routed to the ignore reader, so their values are not kept.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      
      // Maps each allowed child tag to the reader that parses it; startElement returns null for
      // any tag missing here.
      s_children = new HashMap<>(8);
      s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
      s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
      s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
      s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
      // VARIATION-POINT is routed to ASParserFactory.VARIATION_NOT_SUPPORTED instead of being
      // parsed.
      s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
   }
   
   protected ECUC_FUNCTION_NAME_DEF_CONDITIONAL()
   {
      // for inheritance purposes
   }

   /*****************************************************************************************
    * Writer
    *****************************************************************************************/
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      // Stays null until the first non-empty entry arrives, so a parent with nothing to write
      // yields null rather than an empty Content.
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
         // Entries that produced nothing are skipped, so they add no empty tag to the output.
         if(entry == null || entry.isEmpty())
            continue;
         if(content == null)
         {
            content = new Content();
         }
         content.add(entry);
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
      // The array holds only the parent, so this element is written from the parent's own data and
      // not from its children.
      final INode[] nodes = 
         // children to be written
         new INode[] 
         {
            parent
         };
         
      for(int i=0, to=nodes.length; i<to; ++i)
      {
         final INode node = nodes[i];
         // check if node has to be written
         if(shallWrite(node, options, status))
         {
            children.add(node);
         }
         // Stops at the first failing check and returns the nodes gathered so far; write then sees
         // the failed status and discards them.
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
      // write by default
      return true;
   }
   
   /**
    * This method represents the default implementation of the
    * write-method.
    * @param node node to be written
    * @param options
    * @param status
    * @return 
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // The element keeps the position Helper reports for the node.
      final int desiredIndex = Helper.getDesiredIndex(node);
      
       Content content = new Content(TAG, desiredIndex);

      
      // The order of these calls sets the order of the child elements in the output, and each
      // failed call aborts the whole element.
      content.add(DEFAULT_VALUE.write(node, options, status));
      if(!status.isOk())
      {
         return null;
      }
      content.add(MAX_LENGTH.write(node, options, status));
      if(!status.isOk())
      {
         return null;
      }
      content.add(MIN_LENGTH.write(node, options, status));
      if(!status.isOk())
      {
         return null;
      }
      content.add(REGULAR_EXPRESSION.write(node, options, status));
      if(!status.isOk())
      {
         return null;
      }

      // If none of the four writers produced anything, the element is dropped.
      return content.isEmpty() ? null : content; 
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
      // Unknown child tags return null.
      return s_children.get(xmlNode.getLocalName());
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
   
   /**
    * {@inheritDoc}
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {
      // The element yields no object of its own.
      return null;
   }


   public Map<String, IGenericReader> getChildReaders()
   {
      // Returns a copy, so callers cannot change the shared table.
      return new HashMap<>(s_children);
   }
}
