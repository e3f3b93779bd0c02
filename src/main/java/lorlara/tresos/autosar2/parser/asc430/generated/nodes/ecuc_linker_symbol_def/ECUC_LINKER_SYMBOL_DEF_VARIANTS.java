/*
 * Maps the ECUC-LINKER-SYMBOL-DEF-VARIANTS wrapper element, whose only child is
 * ECUC-LINKER-SYMBOL-DEF-CONDITIONAL. For writing, write gathers the parent through
 * getNodesFromParent and shallWrite, doWrite hands it to ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write,
 * and write then enforces a single occurrence. For reading, startElement passes the conditional
 * child to its INSTANCE. This class keeps no attribute map and does not implement
 * IXSDAttributeContainer.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_linker_symbol_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants.ECUC_LINKER_SYMBOL_DEF_CONDITIONAL;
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

public class ECUC_LINKER_SYMBOL_DEF_VARIANTS implements IGenericReader

{
 

   public static final ECUC_LINKER_SYMBOL_DEF_VARIANTS INSTANCE = new ECUC_LINKER_SYMBOL_DEF_VARIANTS();

   protected ECUC_LINKER_SYMBOL_DEF_VARIANTS()
   {
    // nothing to do
   }

   /**
    * Tag of node
    */
   public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-VARIANTS";


   /**
    * Null or empty entries are dropped, so a parent with nothing to write yields null instead of
    * an empty wrapper.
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

      // Only one wrapper is allowed. A length of 2 adds VIOLATED_MAX_OCCURENCE_ATTRIBUTE for the
      // parent and returns null.
      final int max_occ = 1;
      if (content != null && content.length() > max_occ)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECUC-LINKER-SYMBOL-DEF-VARIANTS", max_occ, parent));
         return null;
      }

      return content;
   }

   public static java.util.List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      final List<INode> l = new ArrayList<INode> ();
      // Only the parent node is ever considered, so this loop runs at most once.
      for (INode node : new INode[] {parent})
      {
          if (shallWrite(node, options, status)) { l.add(node); }

          if ( !status.isOk()) { break; }
      }
      return l;
   }

   /**
    * Every node is accepted; neither the options nor the status are consulted.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
       return true;
   }

   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
 int desiredIndex = -1;
   
      // The wrapper uses the fixed index -1, while its conditional child computes its own index.
      final Content content = new Content("ECUC-LINKER-SYMBOL-DEF-VARIANTS", desiredIndex);

// elements
         content.add(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write(node, options, status));
         if (!status.isOk()) { return null; }


      // If the conditional writer contributes nothing, the wrapper itself is left out and null is
      // returned.
      return content.isEmpty() ? null : content;
   }
 // Define static Map holding all possible children readers for this node
private static final Map<String, IGenericReader> s_children;
static
{

	// The key is the child's TAG constant, which is the same string the child passes to Content in
	// its doWrite, so reading and writing use one name.
	s_children = new HashMap<String, IGenericReader>(2);

	// elements
	s_children.put(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.TAG, ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.INSTANCE);

}

   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {
      // Any tag other than the conditional one, including VARIATION-POINT, finds no reader here
      // and gets null.
      return s_children.get(xmlNode.getLocalName());
   }


   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {

      // No object is built when the element closes.
      return null;
   }

   /** Returns a copy of the child reader map. */
   public Map<String, IGenericReader> getChildReaders()
   {
      // The returned copy can be changed without touching the static s_children.
      return new HashMap<String, IGenericReader>(s_children);
   }

 

}
