package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_enumeration_literal_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Container element: ECUC-ENUMERATION-LITERAL-DEF (ENUM-LITERAL-DEF), See: --> ENUMERATION-LITERAL-DEF <--
 * 
 * XSDAttributes:
 * 		- UUID
 * 		- S
 * 		- T
 * Values:
 * 		- SHORT-NAME
 * 		- LONG-NAME
 * 		- DESC
 * 		- CATEGORY
 * 		- ADMIN-DATA
 * 		- ANNOTATIONS
 * 		- ORIGIN
 * 		- SHORT-NAME-FRAGMENTS
 * 		- INTRODUCTION
 * 		- ECUC-COND
 * 
 * 
 * Tags in XML file: 
 * 	- ECUC-ENUMERATION-LITERAL-DEF
 */
@Customized
public class ECUC_ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer {

	public static final ECUC_ENUMERATION_LITERAL_DEF INSTANCE = new ECUC_ENUMERATION_LITERAL_DEF();

	public static final String TAG = "ECUC-ENUMERATION-LITERAL-DEF";

	public static final Class<? extends INode> CLASS = SimpleNode.class;

	public static final String TYPE = "ENUM-LITERAL-DEF";

  private static final Map<String, IXSDAttributeReader> s_attributes;
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);

		s_attributes.put("UUID",lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID.INSTANCE);
	}

  private static final Map<String,IGenericReader> s_children;
  static {
    s_children = new HashMap<String,IGenericReader>(16);

    s_children.put("SHORT-NAME",lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME",lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
    s_children.put("DESC",lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC.INSTANCE);
    s_children.put("CATEGORY",lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA",lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS",lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
    s_children.put("ORIGIN",lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_enumeration_literal_def.ORIGIN.INSTANCE);
    s_children.put("SHORT-NAME-FRAGMENTS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);

		s_children.put("ECUC-COND",ASParserFactory.VARIATION_NOT_SUPPORTED);
	}


	  /**
   * Default constructor
   */
  protected ECUC_ENUMERATION_LITERAL_DEF() {
    /* Just for singleton usage */
  }


  /**************************** Writer functions ********************************/


  /**
   * Writes the ECUC-ENUMERATION-LITERAL-DEF node values into an Autosar XML Content.
   *
   * @param parent parent node != null
   * @param options writer options
   * @param status operation status
   * 
   * @return the content of node 'ECUC-ENUMERATION-LITERAL-DEF' or null if there are no entries
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content ret = null;
    // Get the list with all nodes to write
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (status.isOk() == false) { return null; }

    for (INode node : nodes) {
      // Write node content
      Content retNode = doWrite(node, options, status);
      if (status.isOk() == false) { return null; }

      if (retNode == null || retNode.isEmpty()) {
        continue;
      }

      // write node content to return value
      if (ret == null) {
        ret = new Content();
      }
      ret.add(retNode);
    }
    return ret;
  }


  /**
   * EXTENSION POINT
   * Reads all children of ECUC-ENUMERATION-LITERAL-DEF from AUTOSAR node 'parent'.
   * 
   * @param parent    parent AUTOSAR node
   * @param options   writer options
   * @param status    operation status
   * 
   * @return list of all children to write
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
  }

  /**
   * Writes the ECUC-ENUMERATION-LITERAL-DEF nodes values into an Autosar XML Content.
   *
   * @param node node != null
   * @param options writer options
   * @param status operation status
   * 
   * @return the content of node 'ECUC-ENUMERATION-LITERAL-DEF'
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int index = Helper.getDesiredIndex(node);

		// The index comes from Helper.getDesiredIndex and is passed into the Content so this
		// element keeps a requested position among its siblings when the output is assembled.
		Content ret = new Content("ECUC-ENUMERATION-LITERAL-DEF", index);

		// write sub element: SHORT-NAME
		ret.add(SHORT_NAME.write(node, options, status));
		// Every sub-writer reports through the shared status, so it is checked after each call and
		// the whole element is abandoned on the first error rather than written partially.
		if (status.isOk() == false) { return null; } // isOk -> poll errors

		// write sub element: LONG-NAME
		ret.add(LONG_NAME.write(node, options, status));
		if (status.isOk() == false) { return null; } // isOk -> poll errors

		// write sub element: DESC
		ret.add(DESC.write(node, options, status));
		if (status.isOk() == false) { return null; } // isOk -> poll errors

		// write sub element: CATEGORY
		ret.add(CATEGORY.write(node, options, status));
		if (status.isOk() == false) { return null; } // isOk -> poll errors

		// write sub element: ADMIN-DATA
		ret.add(ADMIN_DATA.write(node, options, status));
		if (status.isOk() == false) { return null; } // isOk -> poll errors

		// write sub element: ANNOTATIONS
		ret.add(ANNOTATIONS.write(node, options, status));
		if (status.isOk() == false) { return null; } // isOk -> poll errors

		// write sub element: ORIGIN
		ret.add(ORIGIN.write(node, options, status));
		if (status.isOk() == false) { return null; } // isOk -> poll errors

    // set attributes
		ret.setAttributes(getXSDAttributes(node, null, options, status));
		if (status.isOk() == false) { return null; }

    // An empty content is returned as null, which indicates no written value
    if (ret.isEmpty()) {
      ret = null;
    }

    return ret;
  }

  /**
   * Gets all XSD-Attributes of the ECUC-ENUMERATION-LITERAL-DEF value for the writer.
   * Errors will occur if there exist children of ECUC-ENUMERATION-LITERAL-DEF, that can have multiple values
   * Example: <ELEMENT>*</ELEMENT> is written as ATTRIBUTE (max-occurs violation)
   * Return value may be invalid, if an error occurred.
   */
  public static Map<String, String> getXSDAttributes(final INode node, final String value, WriterOptions options, OperationStatus status) {

    // Insertion order is kept so attributes are written in the order they are added here.
    Map<String, String> attributes = new LinkedHashMap<String, String>(1);


		// Sub UUID: Writes 'UUID'
		CommentedValues uuid = UUID.getValues(node, options, status);
		if (status.isOk() == false) { return attributes; }
		if (uuid != null && uuid.size() > 0 ) {
			// UUID may occur at most once as an attribute; more than one value records a
			// max-occurrence error and returns the map without a UUID entry.
			if ( uuid.size() > 1 ) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			} else {
				attributes.put("UUID",uuid.getValues()[0]);
			}
		}


    return attributes;
  }

  /**************************** Reader functions ********************************/


  @Override
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    // Unknown child tags give null; SHORT-NAME-FRAGMENTS and INTRODUCTION map to the ignore
    // reader, and ECUC-COND to the variation-not-supported reader.
    return s_children.get(node.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    // S and T are accepted but ignored; only UUID is actually read.
    return s_attributes.get(name);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {

    Object ret = null;

		String value = null; // stays null if attribute not found
		// Without a NAME attribute the node is created with a null name.
		if (node.hasAttribute("NAME")) {
			value = node.getAttribute("NAME");
		}


		// set value according to attribute contents
		INode tempNode = null;
    try {
			// create node instance
			String nodeType = node.getAttribute("TYPE");
			// A missing TYPE attribute falls back to ENUM-LITERAL-DEF.
			if (nodeType == null) { nodeType = TYPE; }

			tempNode = ASDataModelFactory.INSTANCE.createNode(value, CLASS, nodeType);

			// Only value nodes take a VALUE attribute; other node kinds are created without one.
			if (tempNode instanceof IValueNode) {

				value = null; // stays null if attribute not found
				if (node.hasAttribute("VALUE")) {
					value = node.getAttribute("VALUE");
				}

				// set value
				if (value != null) {
					((IValueNode)tempNode).setValue(value, 1024, status);
					if (status.isOk() == false) { return null; }
				}
      }

		} catch (final InvalidOperationException e) {
			// A failing node creation is turned into a status entry and the element yields null
			// instead of propagating the exception.
			status.addStatus(e.getStatus());
			return null;
    }

    ret = tempNode;

    // finish value by calling the finish node function
    ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, node, options, status);

    return ret;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot change the shared reader table.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
