/*
 * Carries an id and a name as a serializable chart reference that satisfies ChartableItem.
 * Equality and hash code both come from id and name with null-safe checks, so two references are
 * equal only when both fields match, with null matching null.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import java.io.Serializable;

public class ChartReferenceDTO implements ChartableItem, Serializable
{
    /**
     * Fixed so Java serialization accepts previously written instances; changing it makes them
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5144124860761782726L;

    private String  id;
    private String  name;

    /**
     * Leaves id and name null; equals and hashCode handle that case.
     */
    public ChartReferenceDTO()
    {
    }

    public ChartReferenceDTO(String id, String name)
    {
        super();
        this.id = id;
        this.name = name;
    }

    @Override public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Compares exact runtime classes, so a subclass instance never equals a plain
        // ChartReferenceDTO with the same fields.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ChartReferenceDTO other = (ChartReferenceDTO) obj;
        if (id == null)
        {
            if (other.id != null)
            {
                return false;
            }
        }
        else if (!id.equals(other.id))
        {
            return false;
        }
        if (name == null)
        {
            if (other.name != null)
            {
                return false;
            }
        }
        else if (!name.equals(other.name))
        {
            return false;
        }
        return true;
    }

    @Override public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // With id and name both null the result is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override public String getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Changing id or name after the object sits in a set or map key changes its equality and hash
     * code, so hashed collections will no longer find it.
     */
    public void setID(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override public String toString()
    {
        return "ChartReferenceDTO{" + "id='" + id + '\'' + ", name='"
                + name + '\'' + '}';
    }
}
