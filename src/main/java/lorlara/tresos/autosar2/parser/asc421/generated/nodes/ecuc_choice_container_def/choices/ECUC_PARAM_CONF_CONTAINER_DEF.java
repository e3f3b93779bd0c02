/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element of the data model. On the read
 * side, the parser calls the shared INSTANCE. startElement and startAttribute look up the reader
 * for each child element or attribute in two static maps built once in the static block. The first
 * endElement creates a ContainerSchemaNode, and the second passes the result to the asc31
 * PARAM_CONF_CONTAINER_DEF hook. On the write side, write gathers nodes with getNodesFromParent
 * and turns each into Content with doWrite, which adds the UUID attribute through
 * getXSDAttributes. Every step shares one OperationStatus and stops as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as both element reader and post-parse hook, and keeps no per-instance state, so the single
 * shared instance can serve every element of this tag.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF
		implements
			lorlara.tresos.autosar2.parser.IGenericReader,
      lorlara.tresos.autosar2.parser.IXSDAttributeContainer,
			IParsedPostHook {

	/**
	 * The constructor is protected, so callers use this shared instance instead of creating their
	 * own.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

	/**
	 * Element name used as the tag of every Content that doWrite builds.
	 */
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
	/**
	 * Node class and default type passed to the factory in endElement when the XML element carries
	 * no TYPE attribute.
	 */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	public static final String TYPE = "IDENTIFIABLE";

	// attributes	
	private static final Map<String, IXSDAttributeReader> s_attributes;

	// children
	private static final Map<String, IGenericReader> s_children;

	static {
		// The keys are raw attribute names. S and T are accepted and then ignored, while UUID gets
		// a real reader.
		s_attributes = new HashMap<>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
		
		// The keys are XML local names, matched exactly by startElement, so a child not listed
		// here gets no reader.
		s_children = new HashMap<>(32);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE", SCOPE.INSTANCE);
		s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
		s_children.put("REFERENCES", REFERENCES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
		// INTRODUCTION is recognised but ignored while reading, and doWrite never emits it.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		// Called after all generated entries are in place, so the customizing hook can add further
		// supported children to this same map.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
		}
    

	protected ECUC_PARAM_CONF_CONTAINER_DEF() {
	}

	/**
	 * Write subtree for specified parent node
	 * 
	 * @param parent
	 *              Node whose matching children are written.
	 * @param options
	 *              the writer options
	 * @param status
	 *              the log
	 * @return content holding one entry per written element, or null if none
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		// Stays null until a child yields non-empty content, so a parent with nothing to write
		// returns null instead of an empty Content.
		Content ret = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for (INode node : nodes) {
      Content content = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      // Children that produce nothing are dropped without adding an entry.
      if (content == null || content.isEmpty())
        continue;

			if (ret == null)
				ret = new Content();
				// Runs for every non-empty child content, not only the first one that creates ret.
				ret.add(content);
		}

		return ret;
	}

  /**
   * Flattens the tree below parent into the ordered list of nodes to write. List nodes are never
   * written themselves; the method recurses into them instead. For example, a parent holding one
   * container plus a list of two containers returns three nodes, the direct one first if it comes
   * first among the children.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> ret = new ArrayList<>();
    for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk())
        return ret;
      // The filter is applied before the list check, so a list that should not be written drops
      // all of its children too.
      if (!options.shouldBeWritten(node))
        continue;
      if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
        ret.addAll(getNodesFromParent(node, options, status));
        if (!status.isOk())
          return ret;
      } else if (shallWrite(node, options, status))
        ret.add(node);
        // This check runs after both branches, so a failure inside shallWrite stops the scan and
        // returns the nodes collected so far.
        if (!status.isOk())
          return ret;
    }
    return ret;
	}

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Passes the same class and type as CLASS and TYPE, so only container schema nodes of type
    // IDENTIFIABLE are selected for this tag.
    return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, "IDENTIFIABLE", options, status);
  }

	/**
	 * Write subtree for specified parent node
	 * 
	 * @param node
	 *              Node to be written.
	 * @param options
	 *              the writer options
	 * @param status
	 *              the log
	 * @return NodeContent
	 */
  public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		
		Content ret = null;

    // The node's desired index is kept on the element's Content together with its tag.
    int index = Helper.getDesiredIndex(node);
    ret = new Content(TAG, index);
		// The order of these add calls sets the order of the child elements in the output, so new
		// children must be inserted at their schema position.
		ret.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(DESC.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) return null;

		ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) return null;
    // Comments for LOWER-MULTIPLICITY are taken from the asc402 hook and attached to the written
    // content as pre- and post-comments. The status check below covers both this call and the
    // write.
    Comments commentsLowerMultiplicity = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content contentLowerMultiplicity = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) return null;
    if (commentsLowerMultiplicity != null) {
      contentLowerMultiplicity.addPreComment(commentsLowerMultiplicity.getPreComment());
      contentLowerMultiplicity.addPostComment(commentsLowerMultiplicity.getPostComment());
    }
    // When the option is set, LOWER-MULTIPLICITY is left out if its first value is "0". For
    // example, "0" is skipped and "1" is kept. With no values, it is always kept.
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> sublist = contentLowerMultiplicity.getContent();
      if (sublist != null && !sublist.isEmpty()) {
        String defaultLMValue = sublist.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    if (!skipLowerMultiplicity)
      ret.add(contentLowerMultiplicity);
		ret.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;
    // The same rule for UPPER-MULTIPLICITY-INFINITE: when the option is set, content whose first
    // value is "1" is omitted.
    Content contentUpperMultiplicityInfinite = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> sublist = contentUpperMultiplicityInfinite.getContent();
      if (sublist != null && !sublist.isEmpty()) {
        skipUpperMultiplicity = sublist.get(0).getValue().equals("1");
      }
    }
		if (!skipUpperMultiplicity) {
			ret.add(contentUpperMultiplicityInfinite);
      if (!status.isOk()) return null;
    }
		ret.add(SCOPE.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(DESTINATION_URI_REFS.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) return null;

		ret.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if (!status.isOk()) return null;

		ret.add(PARAMETERS.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(REFERENCES.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(SUB_CONTAINERS.write(node, options, status));
		if (!status.isOk()) return null;
    // Attributes are set last, after all children. The second argument is passed as null.
    ret.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;

		// An element that ended up with no content is reported as null, so write skips it.
		if (ret.isEmpty())
			ret = null;
		return ret;
	}

  /**
   * Returns the XML attributes of the element in insertion order. UUID may occur at most once.
   * With no values the map is empty. With one value the map holds that value under UUID. With two
   * or more, a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status is recorded and an empty map is returned.
   */
  public static Map<String, String> getXSDAttributes(INode node, String IGNORE, WriterOptions options, OperationStatus status) {
    Map<String, String> ret = new LinkedHashMap<>();
    
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) return ret;
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return ret;
      } else {
        ret.put("UUID", values.getValues()[0]);
      }
    }
    
    return ret;
  }

  @Override
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    // Returns null for any local name not in s_children.
    return s_children.get(node.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String sAttribute, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    // Returns null for any attribute name other than S, T or UUID.
    return s_attributes.get(sAttribute);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
     OperationStatus status) {
    Object ret = null;

    // NAME is optional, so the node may be created with a null name.
    String name = null;
    if (node.hasAttribute("NAME"))
      name = node.getAttribute("NAME");

    INode newNode;
    try {
      // A TYPE attribute on the element overrides the default IDENTIFIABLE type.
      String type = node.getAttribute("TYPE");
      if (type == null)
        type = TYPE;
      newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // Only value nodes take the VALUE attribute. If setting the value fails, the status already
      // holds the error and null is returned.
      if (newNode instanceof IValueNode) {
        String value = null;
        if (node.hasAttribute("VALUE"))
          value = node.getAttribute("VALUE");
        if (value != null) {
          ((IValueNode) newNode).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
    } catch (InvalidOperationException e) {
      // The exception's own status is copied into the shared log, so the caller sees why node
      // creation failed.
      status.addStatus(e.getStatus());
      return null;
    }
    ret = newNode;
    return ret;
  }

  @Override
  public void endElement(Object created, AbstractReaderOptions options, OperationStatus status) {
    // All post-parse handling of the created node is left to the asc31 customizing hook.
    PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(created, options, status);
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers that change the map do not alter the static child readers used
    // for parsing.
    return new HashMap<>(s_children);
  }
}
