/*
 * Maps a VALUE-IREF XML element between the XML file and the data model, in both directions. On
 * output, write passes the parent node through getNodesFromParent and shallWrite to doWrite, which
 * emits the CONTEXT-ELEMENT-REF child and then the TARGET-REF child through their own writers. On
 * input, the parser asks startElement and startAttribute for the reader of each child tag or
 * attribute, looked up by name in two static maps. One OperationStatus is passed through every
 * call, and each step returns null as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.any_instance_ref.CONTEXT_ELEMENT_REF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.any_instance_ref.TARGET_REF;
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
 * Holds no per-instance state, only the static maps, so the single shared INSTANCE can serve every
 * parse.
 */
public class VALUE_IREF implements IGenericReader, IXSDAttributeContainer

{
 

   public static final VALUE_IREF INSTANCE = new VALUE_IREF();

   protected VALUE_IREF()
   {
    // nothing to do
   }

   /**
    * Tag of node
    */
   public static final String TAG = "VALUE-IREF";


   /**
    * Entries that are null or empty are skipped, so when nothing is written the result stays null
    * rather than an empty Content.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;

      final List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) { return null; }

      for (final INode node : nodes)
      {
         final Content entry = doWrite(node, options, status);
         if (!status.isOk()) { return null; }

         if (entry != null && !entry.isEmpty())
         {
            if (content == null)
            {
               content = new Content(); 
            }

            content.add(entry);
         }
      }

      // At most one VALUE-IREF is allowed. A combined length of 2 records
      // VIOLATED_MAX_OCCURENCE_ATTRIBUTE against the parent and drops all output, while a length
      // of 1 passes.
      final int max_occ = 1;
      if (content != null && content.length() > max_occ)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE-IREF", max_occ, parent));
         return null;
      }

      return content;
   }

   /**
    * The only candidate is the parent itself, wrapped in a one-element array and filtered by
    * shallWrite; the break stops as soon as the status fails.
    */
   public static java.util.List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      final List<INode> l = new ArrayList<INode> ();
      for (INode node : new INode[] {parent})
      {
          if (shallWrite(node, options, status)) { l.add(node); }

          if ( !status.isOk()) { break; }
      }
      return l;
   }

   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
       return true;
   }

   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
 // The index here is fixed at -1, while ECUC_LINKER_SYMBOL_DEF_CONDITIONAL takes its index from
 // Helper.getDesiredIndex instead.
 int desiredIndex = -1;
   
      // Children are added in the order they are emitted, context reference first and target
      // second. A failed child write returns null before the next child runs.
      final Content content = new Content("VALUE-IREF", desiredIndex);

// elements
         content.add(CONTEXT_ELEMENT_REF.write(node, options, status));
         if (!status.isOk()) { return null; }


         content.add(TARGET_REF.write(node, options, status));
         if (!status.isOk()) { return null; }


      // If neither child produced anything, this returns null, and write then skips the entry.
      return content.isEmpty() ? null : content;
   }
 // Define static Maps holding all possible children readers for this node
private static final Map<String, IGenericReader> s_children;
private static final Map<String, IXSDAttributeReader> s_attributes;
static
{
	// Attributes S and T are accepted but handed to IGNORE_ELEMENT, so their values are not read
	// into the model.
	s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	// regular attributes
	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

	s_children = new HashMap<String, IGenericReader>(4);

	// elements
	s_children.put("CONTEXT-ELEMENT-REF", CONTEXT_ELEMENT_REF.INSTANCE);
	s_children.put("TARGET-REF", TARGET_REF.INSTANCE);

	// VARIATION-POINT children are ignored here, whereas ECUC_LINKER_SYMBOL_DEF_CONDITIONAL routes
	// them to VARIATION_NOT_SUPPORTED.
	s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
}

   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {
      // A tag that is not listed in s_children gets null from the map.
      return s_children.get(xmlNode.getLocalName());
   }
   @Override
   public IXSDAttributeReader startAttribute(String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {
	return s_attributes.get(attrName);
   }

   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {

      // No value is assembled when the element closes; this node only routes its children to their
      // readers.
      return null;
   }

   /** Returns a copy of the child reader map. */
   public Map<String, IGenericReader> getChildReaders()
   {
      // Callers can change the returned map without affecting the shared static s_children.
      return new HashMap<String, IGenericReader>(s_children);
   }

 

}
