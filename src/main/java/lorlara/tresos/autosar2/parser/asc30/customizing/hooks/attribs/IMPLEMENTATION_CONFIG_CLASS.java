package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IGetNodesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigVariant;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.asc.parser.ASAttribHelper;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.VariantOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hook for getting the values of the implementation config class attribute, which has an 
 * unusual layout in ASML in general and especially XML.
 */
public class IMPLEMENTATION_CONFIG_CLASS implements IGetNodesHook, IParsedHook, IParentParsedHook, IAutosarConstants
{
    /**
     * Singleton hook for {@link INode#getAttribute(String)} for the
     * attribute {@link IAutosarConstants#ATTR_IMPLEMENTATIONCONFIGCLASS}.
     */
    public static final IMPLEMENTATION_CONFIG_CLASS INSTANCE = new IMPLEMENTATION_CONFIG_CLASS();

    /**
     * Constructor.
     */
    protected IMPLEMENTATION_CONFIG_CLASS()
    {
    }

    /**
     * Returns the TYPE of the class and variant pairs, {@link ConfigClass.TYPE#BOTH} by default.
     * @return the TYPE
     */
    protected ConfigClass.TYPE getType()
    {
        // Subclasses override this to limit which class/variant pairs are read, written and
        // merged.
        return ConfigClass.TYPE.BOTH;
    }

    /**
     * Creates an integer node carrying the attribute with the value.
     * Only the types where data exists for are created.
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public List<INode> getNodesFromParent(INode parent, Class<? extends INode> nodeClass, String nodeType,
            AbstractWriterOptions options, OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        try
        {
            // check if there is an attribute that is not default at all
            IAttribute attr = parent.getAttribute(ATTR_IMPLEMENTATIONCONFIGCLASS);
            // A default attribute yields no nodes; a missing attribute falls through to the
            // string-based fallback below.
            if (attr != null && attr.isDefault())
            {
                return nodes;
            }
            // fall back to the plain attribute value if it is no ImplConfigClassAttribute
            ImplConfigClassAttribute gen = null;
            if (attr instanceof ImplConfigClassAttribute)
            {
                gen = (ImplConfigClassAttribute) attr;
            }
            else
            {
                // The fallback also returns null for missing or unrecognised values, which ends in
                // an empty list below.
                gen = getDefaultImplConfClassVariant(parent, status);
                if (!status.isOk())
                {
                    return nodes;
                }
            }
            if (gen == null)
            {
                // no value at all
                return nodes;
            }
            // One dummy integer node is produced per variant, each carrying a single class/variant
            // pair.
            Map<ConfigVariant, ConfigClass> attribs = gen.getValuePairs(this.getType());
            for (ConfigVariant configVariant : attribs.keySet())
            {
                ConfigClass configClass = attribs.get(configVariant);

                // Every conversion or attribute step stops at the first bad status and returns
                // only the nodes built so far.
                String cClass = ASAttribHelper.convertSpecToXml(configClass.name(), options.getContentType(), status);
                if (!status.isOk())
                {
                    return nodes;
                }
                String variant = ASAttribHelper.convertSpecToXml(configVariant.name(), options.getContentType(),
                        status);
                if (!status.isOk())
                {
                    return nodes;
                }
                // Pairs rejected by a subclass are skipped without any status.
                if (!isValidClassOrVariant(cClass, variant))
                {
                    continue;
                }

                // The node has no parent; it only serves as a carrier for the attribute when
                // writing.
                INode dummyNode = ASDataModelFactory.INSTANCE.createNode(null, AbstractVariableSchemaNode.class,
                        TYPE_INTEGER);
                ImplConfigClassAttribute dummyAttr = (ImplConfigClassAttribute) ASDataModelFactory.INSTANCE
                        .createAttribute(ATTR_IMPLEMENTATIONCONFIGCLASS, "IMPLEMENTATIONCONFIGCLASS");
                dummyAttr.addClassAndVariant(configVariant, configClass, this.getType(), status);
                if (!status.isOk())
                {
                    return nodes;
                }
                dummyNode.setAttribute(dummyAttr, status);
                if (!status.isOk())
                {
                    return nodes;
                }
                nodes.add(dummyNode);
            }
            return nodes;
        }
        catch (InvalidOperationException ex)
        {
            status.addStatus(ex.getStatus());
            return nodes;
        }
    }

    /**
     * Gives subclasses the chance to deny creating attributes for certain
     * combinations of class and variant.
     * @param contextClass
     *            the class
     * @param contextVariant
     *            the variant
     * @return <code>true</code> if the attribute can be created, <code>false</code>
     *         otherwise
     */
    @SuppressWarnings("unused")
    protected boolean isValidClassOrVariant(String contextClass, String contextVariant)
    {
        return true;
    }

    /**
     * Returns the ImplementationConfigClass-Attribute built from the plain string value of the node's
     * implementation config class attribute.
     * @param node
     *            the node
     * @param status
     *            an output Status, if some error occur
     * @return the attribute containing the correct values, for unknown or missing values <code>null</code>.
     */
    public static ImplConfigClassAttribute getDefaultImplConfClassVariant(INode node, OperationStatus status)
    {
        IAttribute existing = node.getAttribute(ATTR_IMPLEMENTATIONCONFIGCLASS);
        // A default attribute is treated like a missing one and yields null, without status.
        if (existing != null && !existing.isDefault())
        {
            ImplConfigClassAttribute ret = null;
            try
            {
                ret = (ImplConfigClassAttribute) ASDataModelFactory.INSTANCE
                        .createAttribute(ATTR_IMPLEMENTATIONCONFIGCLASS, "IMPLEMENTATIONCONFIGCLASS");
            }
            catch (InvalidOperationException ioex)
            {
                status.addStatus(ioex.getStatus());
                return null;
            }
            try
            {
                String[] values = node.getAttributeValueAsStringArray(ATTR_IMPLEMENTATIONCONFIGCLASS);
                // Only the first string value is read; later values are ignored and unknown texts
                // give null.
                if ("PreCompile".equals(values[0])) //$NON-NLS-1$
                {
                    ret.addClassAndVariant(ConfigVariant.VariantPreCompile, ConfigClass.PreCompile, ConfigClass.TYPE.BOTH,
                            status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                    return ret;
                }
                else if ("PostBuild".equals(values[0])) //$NON-NLS-1$
                {
                    ret.addClassAndVariant(ConfigVariant.VariantPostBuild, ConfigClass.PostBuild, ConfigClass.TYPE.BOTH,
                            status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                    return ret;
                }
                else if ("Link".equals(values[0])) //$NON-NLS-1$
                {
                    ret.addClassAndVariant(ConfigVariant.VariantLinkTime, ConfigClass.Link, ConfigClass.TYPE.BOTH,
                            status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                    return ret;
                }
                else if ("PublishedInformation".equals(values[0])) //$NON-NLS-1$
                {
                    // PublishedInformation is paired with the pre-compile variant, as there is no
                    // variant of its own.
                    ret.addClassAndVariant(ConfigVariant.VariantPreCompile, ConfigClass.PublishedInformation,
                            ConfigClass.TYPE.BOTH, status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                    return ret;
                }
                else
                {
                    return null;
                }
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Reads in an implementationconfigclassattr.
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public Object endElement(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        String clazz = null;
        String variantString = null;
        ContentType contentType = options.getContentType();
        // If a tag repeats, the last occurrence wins.
        for (XMLNode xmlChild : xmlNode.getXmlNodeChilds())
        {
            String tagName = xmlChild.getLocalName();
            if ("CONFIG-CLASS".equals(tagName))
            {
                clazz = ASAttribHelper.convertXmlToSpec(xmlChild.getContent(), contentType, status);
                if (!status.isOk())
                {
                    return null;
                }
            }
            else if ("CONFIG-VARIANT".equals(tagName))
            {
                variantString = ASAttribHelper.convertXmlToSpec(xmlChild.getContent(), contentType, status);
                if (!status.isOk())
                {
                    return null;
                }
            }
            // other childs can be ignored ...
        }
        // Neither tag present is silent; exactly one present is reported as an invalid pair.
        if (clazz == null && variantString == null)
        {
            // nothing parsed ... nothing to do
            return null;
        }
        else if (clazz == null || variantString == null)
        {
            // both have to be given or none
            status.addStatus(ParserOperationStatus.INVALID_CLASS_OR_VARIANT(variantString, clazz));
            return null;
        }
        ImplConfigClassAttribute generic;
        try
        {
            generic = (ImplConfigClassAttribute) ASDataModelFactory.INSTANCE.createAttribute(this
                    .getCreateAttributeName(), "IMPLEMENTATIONCONFIGCLASS");
        }
        catch (InvalidOperationException ioex)
        {
            status.addStatus(ioex.getStatus());
            return null;
        }
        try
        {
            // valueOf throws IllegalArgumentException for names outside the enums, caught below as
            // an invalid pair.
            ConfigVariant variant = ConfigVariant.valueOf(variantString);
            ConfigClass configClass = ConfigClass.valueOf(clazz);
            ConfigClass existing = generic.addClassAndVariant(variant, configClass, this.getType(), status);
            if (!status.isOk())
            {
                return null;
            }
            // A non-null previous class means the variant was already mapped; this is reported but
            // the attribute is still returned.
            if (existing != null)
            {
                status.addStatus(VariantOperationStatus.DUPLICATE_CLASS_MAPPING(variant.name(), configClass
                        .toString()));
            }
        }
        catch (IllegalArgumentException ex)
        {
            // invalid value for enum means invalid value in class or variant
            status.addStatus(ParserOperationStatus.INVALID_CLASS_OR_VARIANT(variantString, clazz));
        }
        // Also returned after an invalid enum name, then without any pair added.
        return generic;
    }

    /**
     * Gives subclasses the chance to change the attribute name.
     * @return the attribute name
     */
    protected String getCreateAttributeName()
    {
        // Hook method for sub hooks
        return ATTR_IMPLEMENTATIONCONFIGCLASS;
    }

    /**
     * The XML may contain several implementation config class sub tags for one node, each parsed into its
     * own attribute. <br/>
     * So the attributes are merged into one on the parent here.
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {
        // Only the first attribute already on the parent is used as merge target; any further ones
        // stay untouched.
        List<ImplConfigClassAttribute> existingAttrs = xmlNode.getParent().<ImplConfigClassAttribute> getChilds(
                ImplConfigClassAttribute.class);
        ImplConfigClassAttribute existingAttr = null;
        if (!existingAttrs.isEmpty())
        {
            existingAttr = existingAttrs.get(0);
        }
        List<ImplConfigClassAttribute> newAttrs = xmlNode.<ImplConfigClassAttribute> getChilds(
                ImplConfigClassAttribute.class);
        for (ImplConfigClassAttribute mergeAttr : newAttrs)
        {
            // Attributes under other names, as produced by subclasses, are not merged by this
            // hook.
            if (!mergeAttr.getName().equals(this.getCreateAttributeName()))
            {
                continue;
            }
            if (existingAttr == null)
            {
                // The first new attribute becomes the target when the parent had none.
                existingAttr = mergeAttr;
            }
            else
            {
                // merge values
                existingAttr.merge(mergeAttr, status);
                if (!status.isOk())
                {
                    return null;
                }
            }
        }
        // remove all and readd the merged one if needed
        for (ImplConfigClassAttribute newAttr : newAttrs)
        {
            // All new attributes are removed from the child node, including those skipped for
            // their name.
            xmlNode.removeChild(newAttr);
        }
        if (existingAttr != null)
        {
            // Removing before adding keeps exactly one instance of the merged attribute on the
            // parent.
            xmlNode.getParent().removeChild(existingAttr);
            xmlNode.getParent().addChild(existingAttr);
        }
        return result;
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unused")
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return result;
    }
}
