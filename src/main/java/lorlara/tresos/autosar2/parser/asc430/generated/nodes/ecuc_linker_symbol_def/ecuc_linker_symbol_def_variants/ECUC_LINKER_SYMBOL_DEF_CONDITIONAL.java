/*
 * Maps ECUC-LINKER-SYMBOL-DEF-CONDITIONAL, the element that carries the default value, maximum
 * length, minimum length and regular expression of a string parameter definition. write passes the
 * parent through getNodesFromParent and shallWrite to doWrite, which calls the four attribute
 * writers in a fixed order and stops at the first failed status. For reading, startElement and
 * startAttribute look up the reader for each child tag or attribute in static maps. Unlike its
 * VARIANTS parent, write here enforces no maximum occurrence.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_LINKER_SYMBOL_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer

{
 

   public static final ECUC_LINKER_SYMBOL_DEF_CONDITIONAL INSTANCE = new ECUC_LINKER_SYMBOL_DEF_CONDITIONAL();

   protected ECUC_LINKER_SYMBOL_DEF_CONDITIONAL()
   {
    // nothing to do
   }

   /**
    * Tag of node
    */
   public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-CONDITIONAL";


   /**
    * Collects the non-empty doWrite results for the parent into one Content, and returns null when
    * nothing was produced.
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

      // There is no occurrence limit here, so the collected entries are returned as they are; the
      // VARIANTS wrapper applies the one-element check instead.
      return content;
   }

   /**
    * The list holds at most the parent itself, depending on shallWrite.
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

   /**
    * Every node is accepted regardless of the options.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
       return true;
   }

   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
 // The index comes from Helper.getDesiredIndex(node), unlike the fixed -1 used by VALUE_IREF and
 // the VARIANTS wrapper, and is passed into the new Content.
 int desiredIndex = Helper.getDesiredIndex(node);
   
      // The settings are added in the order DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH,
      // REGULAR-EXPRESSION, which is the order they are emitted. A failing writer ends the method
      // with null before later writers run.
      final Content content = new Content("ECUC-LINKER-SYMBOL-DEF-CONDITIONAL", desiredIndex);

// elements
         content.add(DEFAULT_VALUE.write(node, options, status));
         if (!status.isOk()) { return null; }


         content.add(MAX_LENGTH.write(node, options, status));
         if (!status.isOk()) { return null; }


         content.add(MIN_LENGTH.write(node, options, status));
         if (!status.isOk()) { return null; }


         content.add(REGULAR_EXPRESSION.write(node, options, status));
         if (!status.isOk()) { return null; }


      // If none of the four writers produced anything, this returns null, and write then skips the
      // entry.
      return content.isEmpty() ? null : content;
   }
 // Define static Maps holding all possible children readers for this node
private static final Map<String, IGenericReader> s_children;
private static final Map<String, IXSDAttributeReader> s_attributes;
static
{
	// Attributes S and T are accepted but passed to IGNORE_ELEMENT, so their values are not kept.
	s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	// regular attributes
	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

	s_children = new HashMap<String, IGenericReader>(8);

	// elements
	s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
	s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
	s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
	s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);

	// A VARIATION-POINT child goes to VARIATION_NOT_SUPPORTED instead of being ignored as it is in
	// VALUE_IREF.
	s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
}

   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {
      // Tags that are not listed in s_children get null.
      return s_children.get(xmlNode.getLocalName());
   }
   @Override
   public IXSDAttributeReader startAttribute(String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {
	// Attribute names other than S and T get null from the map.
	return s_attributes.get(attrName);
   }

   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
   {

      // Closing the element builds no object.
      return null;
   }

   /** Returns a copy of the child reader map. */
   public Map<String, IGenericReader> getChildReaders()
   {
      // The returned copy can be changed without affecting the shared static map.
      return new HashMap<String, IGenericReader>(s_children);
   }

 

}
