package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_choice_container_def.choices.ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the CHOICES element; its only supported child is
 * ECUC-PARAM-CONF-CONTAINER-DEF, and the writer lets at most one chosen entry through.
 */
public class CHOICES implements IGenericReader
{
   // static instance:
   public static final CHOICES INSTANCE = new CHOICES();

   // tag of this class:
   public static final String TAG = "CHOICES";
	
   // children map: to hold which children are supported by this class
   private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
   // static init of children
   static
   {
      // This is the only child tag accepted on read; any other tag makes startElement return null.
      s_children.put(ECUC_PARAM_CONF_CONTAINER_DEF.TAG, ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
   }

   /**
    * The constructor
    */
   protected CHOICES()
   {
      super();
   }

   /**
    * the writer function
    * @param parent
    * @param options
    * @param status
    * @return Content
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      // Stays null until a non-empty entry is produced, so a parent with nothing to write yields
      // null rather than an empty element.
      Content content = null;
    
      // loop over children (this loop collects all nodes which shall be written from this container/parent)
      List<INode> nodes = getNodesFromParent(parent, options, status);
      // Any failure reported in status aborts the whole write with null, discarding partial
      // content.
      if (!status.isOk()) return null;
      
      for (INode node : nodes)
      {
         // create content
         Content entry = doWrite(node, options, status);
         if (!status.isOk()) return null;
         // Null or empty entries are skipped without counting toward the choice limit.
         if (entry == null || entry.isEmpty()) continue;
         if (content == null) content = new Content();
         content.add(entry);
      }

      // numChosen check
      if (content != null)
      {
         // This counts the entries added to content, which is at most one here since
         // getNodesFromParent only ever returns the parent itself.
         int numChosen = content.length();
         if (numChosen > 1)
         {
            // More than one entry is reported as a max-occurrence violation with limit 1, and
            // nothing is written.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
         }
      }
      
      return content;
   }
   
   /**
    * the getter for the child which actually shall be written
    * @param parent
    * @param options
    * @param status
    * @return List<INode>
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      // Iterates over a one-element array, so the parent itself is the only candidate node and no
      // children are looked up.
      for (INode child : new INode[] {parent})
      {
         if (shallWrite(child, options, status)) children.add(child);
         if (!status.isOk()) return children;
      }
      return children;
   }

   /**
    * This method should execute all checks which are required to write the current node
    * @param node
    * @param options
    * @param status
    * @return boolean
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // Every node passes; filtering happens in the child writer.
      return true;
   }

   /**
    * This function writes the content of this object
    * @param node
    * @param options
    * @param status
    * @return Content
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // -1 is passed as the desired index, unlike the child writer, which derives its index from
      // the node.
      Content content = new Content(TAG, -1);
      
      content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
      if (!status.isOk()) return null;
      
      // An empty CHOICES element is suppressed, e.g. when the child writer returned null.
      if (content.isEmpty()) return null;

      return content;
   }

   /**
    * Called when a start tag is read. Normally returns an IGenericReader and maybe some status
    * information, a null value should be returned, in case of unsupported child tags or attributes.
    * 
    * @param xmlNode the XMLNode which was read
    * @param options the reader options
    * @param status the reader status
    * @return the responsible IGenericReader
    * 
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Unknown tags yield null, which marks them as unsupported.
      return s_children.get(xmlNode.getLocalName());
   }

   /**
    * The method is called by the children of this tag, passing their created object.
    * 
    * @param parser the parser
    * @param xmlNode the current xml node
    * @param options the reader options
    * @param status the parser status
    * @return the created object
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Always returns null, so no object is created for CHOICES itself.
      return null;
   }

   
   /* (non-Javadoc)
    * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      // A copy is returned so callers cannot change the shared static map.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
