// Sample data of the church content server stand-in (stubs/server/ContentServer.java): what a notes page does. The
// app calls hideButton, populateFillinNotes, getFillinNotes, getSaveMDUserNotesUrl and sendUserNotesToEmailFinal;
// the page keeps what is filled in through the app's notesInterface.
function fields() {
  return Array.prototype.slice.call(document.querySelectorAll('input, textarea'));
}
function getFillinNotes() {
  var notes = {};
  fields().forEach(function (field) { notes[field.name] = field.value; });
  return JSON.stringify(notes);
}
function populateFillinNotes(json) {
  var notes = JSON.parse(json);
  fields().forEach(function (field) { if (notes[field.name] !== undefined) field.value = notes[field.name]; });
}
function getSaveMDUserNotesUrl() {
  return document.body.getAttribute('data-notes');
}
// The app has its own buttons.
function hideButton() {
  document.getElementById('save').style.display = 'none';
}
function sendUserNotesToEmailFinal(email) {
  var text = fields().map(function (field) { return field.name + ': ' + field.value; }).join('\n');
  location.href = 'mailto:' + encodeURIComponent(email) + '?subject=' + encodeURIComponent(document.title)
      + '&body=' + encodeURIComponent(text);
}
document.addEventListener('change', function () {
  if (window.notesInterface) notesInterface.storeNotes(getSaveMDUserNotesUrl(), getFillinNotes());
});
