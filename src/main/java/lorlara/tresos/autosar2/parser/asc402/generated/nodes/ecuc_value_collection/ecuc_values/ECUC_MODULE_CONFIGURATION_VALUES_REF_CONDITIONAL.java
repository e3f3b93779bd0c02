package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_value_collection.ecuc_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values_ref_conditional.ECUC_MODULE_CONFIGURATION_VALUES_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the conditional wrapper around a module-configuration-values reference.
 * Reading only maps child tags and attributes to readers. Writing emits one wrapper element per
 * non-list node found under the parent.
 */
public class ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer
{
   /**
    * singleton instance
    */
   public static final ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL();
   
   /**
    * The element name is used as the tag of every Content built by doWrite.
    */
   public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL";
   /**
    * map of xsd-attributes
    */
   private static final Map<String, IXSDAttributeReader> s_attributes;
   
   /**
    * map of xml-child readers, key = xml-tag
    */
   private static final Map<String, IGenericReader> s_children;
   
   /**
    * Static constructor. Initializes the xsd-attribute and xml-child maps.
    */
   static
   {
      // create and initialize attribute map
      s_attributes = new HashMap<String, IXSDAttributeReader>(2);
      // Both attributes are accepted but ignored, so they are never turned into data and never
      // written back.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      
      // create and initialize children map
      s_children = new HashMap<String, IGenericReader>(2);
      // Only this child tag and VARIATION-POINT are known. Any other tag gets null from
      // startElement.
      s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF", ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE);

      // variation points are not supported
      s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
   }

   /**
    * Protect the constructor.
    */
   protected ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL()
   {
   }
   
   
   /**
    * Standard write implementation which uses getNodesFromParent(), shallWrite() and doWrite-methods.
    * 
    * @param aParentNode The parent node to write.
    * @param aOptions Options for the writer process.
    * @param aOpStatus operation status object to report errors and warnings to.
    * @return Content of this Composite including children, null when an error occured.
    */
   public static Content write(final INode aParentNode, final WriterOptions aOptions, final OperationStatus aOpStatus)
   {
      // This stays null until some node yields non-empty content, so the caller gets null rather
      // than an empty Content when nothing was written.
      Content ret_val = null;
      List<INode> nodes = getNodesFromParent(aParentNode, aOptions, aOpStatus);
   
      // A failure during collection aborts the whole write. Partial results are dropped.
      if (!aOpStatus.isOk())
      {
         return null;
      }
   
      for (INode node : nodes)
      {
         // Handle possible child nodes
         Content child_content = doWrite(node, aOptions, aOpStatus);
         // The status is checked after every node, so the first failure stops the loop and
         // discards the content gathered so far.
         if (!aOpStatus.isOk())
         {
            return null;
         }
         // Nodes whose content is null or empty are skipped and add nothing to the result.
         if ((child_content != null) && (!child_content.isEmpty()))
         {
            if (ret_val == null)
            {
               ret_val = new Content();
            }
            ret_val.add(child_content);
         }      
      }
      
      // No maximum-occurrence check is made here, so any number of wrapper elements may be
      // returned.
      return ret_val;
   }

   /**
    * Returns a list of AUTOSAR nodes depending on the given parent node.
    * 
    * @param aParent The parent node.
    * @param aOptions Options for the writer process.
    * @param aOpStatus operation status object to report errors and warnings to.
    * @return List of all nodes for the given parent node.
    */
   public static List<INode> getNodesFromParent(final INode aParent, final WriterOptions aOptions,
                                                final OperationStatus aOpStatus)
   {
      // variable for the return value
      List<INode> ret_val = new ArrayList<INode>();
      // collect all child nodes of the parent node
      List <INode> child_nodes = Helper.getChildren(aParent, aOptions.getAscWriterOptions().isWriteAllVariants(), aOpStatus);
      // If gathering the children fails, the empty list is returned and the caller sees the failed
      // status.
      if (!aOpStatus.isOk())
      {
         return ret_val;
      }
      for (INode child_node : child_nodes)
      {
         // filter the nodes based on writer options
         if (!aOptions.shouldBeWritten(child_node))
         {
            continue;
         }
         // List nodes are not written themselves. Their children are flattened into the result by
         // recursion, so nested lists are expanded to any depth.
         if (child_node instanceof ListDataNode || child_node instanceof ListSchemaNode)
         {
            // recursive call to determine all nodes of the list node
            ret_val.addAll(getNodesFromParent(child_node, aOptions, aOpStatus));
            // On failure the nodes gathered so far are returned, but write checks the status and
            // discards them.
            if (!aOpStatus.isOk())
            {
               return ret_val;
            }
         }
         else
         {
            // The node is kept only when it passes both the writer-option filter and shallWrite.
            if (shallWrite(child_node, aOptions, aOpStatus))
            {
               ret_val.add(child_node);
            }
            if (!aOpStatus.isOk())
            {
               return ret_val;
            }
         }
      }
      
      return ret_val;
   }
 
   /**
    * 
    * Decide if a node based on the node and its value has to be written or can be omitted.
    * 
    * @param aNode The node to be written.
    * @param aOptions Options for the writer process.
    * @param aOpStatus operation status object to report errors and warnings to.
    * @return true, if the node shall be written, false otherwise.
    */
   public static boolean shallWrite(final INode aNode, final WriterOptions aOptions, final OperationStatus aOpStatus)
   {
      // Every node that passes the option filter is written.
      return true;
   }

   /**
    * This method does the writing of the current element. 
    * 
    * @param aCurrentNode The node whose content should be serialized.
    * @param aOptions Options for the writer process.
    * @param aOpStatus operation status object to report errors and warnings to.
    * @return Content representing the given INode, null when empty or an error occured.
    */
   public static Content doWrite(final INode aCurrentNode, final WriterOptions aOptions, final OperationStatus aOpStatus)
   {
      // The node's desired index is passed into the Content, so this element carries an ordering
      // position, unlike DESC and LONG-NAME, which use -1.
      int desired_index = Helper.getDesiredIndex(aCurrentNode);
      Content ret_val = new Content(TAG, desired_index);
      
      // Handle possible child nodes
      Content child_content = ECUC_MODULE_CONFIGURATION_VALUES_REF.write(aCurrentNode, aOptions, aOpStatus);
      if (!aOpStatus.isOk())
      {
         return null;
      }
      // If the reference writer produced nothing, the wrapper stays empty and null is returned
      // below, so no bare wrapper tag is emitted.
      ret_val.add(child_content);
      if (ret_val.isEmpty())
      {
         return null;
      }
      else
      {
         return ret_val;
      }
   }
   
   @Override
   public IGenericReader startElement(XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aOpStatus)
   {
      // An unknown child tag returns null. How that is handled is left to the caller.
      return s_children.get(aXMLNode.getLocalName());
   }
   
   @Override
   public IXSDAttributeReader startAttribute(String aAttributeName, XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aOpStatus)
   {
      return s_attributes.get(aAttributeName);
   }
   
   @Override
   public Object endElement(final IXMLParser aParser, XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aOpStatus)
   {
      // No value is built from this element on reading.
      return null;
   }
   
   /**
    * @return A copied map of xml-child readers (key = xml-tag).
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      // A copy is returned, so callers cannot change the shared static map.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
