// Replacement for the missing library br.com.brivavel.broker.process.api.dto.
package br.com.brivavel.broker.process.api.dto;

public class StepProcessApiDTO {
}
