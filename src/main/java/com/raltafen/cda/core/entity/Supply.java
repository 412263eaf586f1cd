/*
 * An entry that adds only a readable and writable Code.
 */
package com.raltafen.cda.core.entity;

/**
 * Supply;
 */
public interface Supply extends Entry
{
    Code getCode();

    void setCode(Code code);
}
